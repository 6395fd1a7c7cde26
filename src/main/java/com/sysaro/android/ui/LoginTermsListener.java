package com.sysaro.android.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the terms of service over the login screen, which stays underneath.
 */
final class LoginTermsListener implements View.OnClickListener {
    private LoginBySysaroID activity;

    LoginTermsListener(LoginBySysaroID activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, TermsViewer.class));
    }
}
