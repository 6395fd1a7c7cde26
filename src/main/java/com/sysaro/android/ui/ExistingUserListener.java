package com.sysaro.android.ui;

import android.view.View;

/**
 * "Existing user": opens login.
 */
final class ExistingUserListener implements View.OnClickListener {
    private LoginSelect activity;

    ExistingUserListener(LoginSelect activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openLoginById();
    }
}
