/*
 * Click handler that asks MyProfile to open dialog id 120. What that dialog shows is decided in
 * openDialog.
 */
package com.sysaro.android.ui;

import android.view.View;

final class MyProfileOption120Listener implements android.view.View.OnClickListener {

    private MyProfile profileActivity;

    MyProfileOption120Listener(MyProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.openDialog(120);
    }
}
