/*
 * Click handler that passes the status text to MyProfile.openStatusChange. The text is read at
 * click time, so it reflects the field's latest contents.
 */
package com.sysaro.android.ui;

import android.view.View;

final class MyProfileSaveClickListener implements android.view.View.OnClickListener {

    private MyProfile profileActivity;

    MyProfileSaveClickListener(MyProfile profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onClick(View view) {
        profileActivity.openStatusChange(profileActivity.statusText.getText().toString());
    }
}
