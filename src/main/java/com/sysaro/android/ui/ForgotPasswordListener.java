package com.sysaro.android.ui;

import android.view.View;

import com.sysaro.android.R;
import com.sysaro.android.ui.fragments.dialogfragments.SingleLineEntryDialogFragment;

/**
 * "Forgot password": asks for the e-mail address in entry dialog 117, which the login screen
 * handles.
 */
final class ForgotPasswordListener implements View.OnClickListener {
    private LoginBySysaroID activity;

    ForgotPasswordListener(LoginBySysaroID activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new SingleLineEntryDialogFragment(activity, activity, 117, activity.getString(R.string.title_reg_email), null)
                .show(activity.getSupportFragmentManager(), "Dialog");
    }
}
