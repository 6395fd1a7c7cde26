/*
 * Click handler that hands control to the login activity's openRegistration(), so the navigation
 * itself stays inside LoginBySysaroID.
 */
package com.sysaro.android.ui;

import android.view.View;

final class LoginAltActionListener implements View.OnClickListener {

    private LoginBySysaroID loginActivity;

    LoginAltActionListener(LoginBySysaroID activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.loginActivity.openRegistration();
    }
}
