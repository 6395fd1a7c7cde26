/*
 * Click handler that asks MyProfile to open dialog id 115. What that dialog shows is decided in
 * openDialog.
 */
package com.sysaro.android.ui;

import android.view.View;

final class MyProfileOption115Listener implements android.view.View.OnClickListener {

    private MyProfile profileActivity;

    MyProfileOption115Listener(MyProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.openDialog(115);
    }
}
