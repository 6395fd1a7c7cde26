package com.sysaro.android.ui;

import android.view.View;

import com.sysaro.android.R;

/**
 * Shows or hides the typed password, with the peek icon to match.
 */
final class PasswordPeekListener implements View.OnClickListener {
    private LoginBySysaroID activity;

    PasswordPeekListener(LoginBySysaroID activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 129 hides the password text, 145 shows it, as on the registration screen.
        if (activity.passwordField.getInputType() == 145) {
            activity.passwordField.setInputType(129);
            activity.peekImage.setImageResource(R.drawable.ic_peek);
        } else {
            activity.passwordField.setInputType(145);
            activity.peekImage.setImageResource(R.drawable.ic_unpeek);
        }
        activity.passwordField.setSelection(activity.passwordField.getText().length());
    }
}
