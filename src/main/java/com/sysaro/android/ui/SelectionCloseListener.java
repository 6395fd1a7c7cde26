/*
 * Finishes the ContactSelection activity when the attached view is clicked, closing that screen.
 */
package com.sysaro.android.ui;

import android.view.View;

final class SelectionCloseListener implements View.OnClickListener {
    private ContactSelection activity;

    SelectionCloseListener(ContactSelection contactSelection) {
        this.activity = contactSelection;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
