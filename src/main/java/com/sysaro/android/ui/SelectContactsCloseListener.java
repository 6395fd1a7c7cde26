/*
 * Finishes ContactSelectActivity when the attached view is clicked, closing the contact selection
 * screen.
 */
package com.sysaro.android.ui;

import android.view.View;

final class SelectContactsCloseListener implements View.OnClickListener {
    private ContactSelectActivity activity;

    SelectContactsCloseListener(ContactSelectActivity contactSelectActivity) {
        this.activity = contactSelectActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
