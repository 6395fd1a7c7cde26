package com.sysaro.android.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens the terms of service over the login selection, which stays underneath.
 */
final class RegisterTermsListener implements View.OnClickListener {
    private LoginSelect activity;

    RegisterTermsListener(LoginSelect activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, TermsViewer.class));
    }
}
