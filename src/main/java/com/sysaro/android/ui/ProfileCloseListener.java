/*
 * Finishes ContactProfileActivity when the attached view is clicked, closing the profile screen.
 */
package com.sysaro.android.ui;

import android.view.View;

final class ProfileCloseListener implements View.OnClickListener {
    private ContactProfileActivity activity;

    ProfileCloseListener(ContactProfileActivity contactProfileActivity) {
        this.activity = contactProfileActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
