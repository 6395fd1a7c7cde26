/*
 * Click handler that asks MyProfile to open dialog id 88. What that dialog shows is decided in
 * openDialog.
 */
package com.sysaro.android.ui;

import android.view.View;

final class MyProfileOption88Listener implements android.view.View.OnClickListener {

    private MyProfile profileActivity;

    MyProfileOption88Listener(MyProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.openDialog(88);
    }
}
