package com.sysaro.android.ui;

import android.view.View;

/**
 * "New user": opens registration.
 */
final class NewUserListener implements View.OnClickListener {
    private LoginSelect activity;

    NewUserListener(LoginSelect activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.openRegisterById();
    }
}
