/*
 * Closes the ContactAdd screen when the attached view is clicked, by finishing that activity.
 */
package com.sysaro.android.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private ContactAdd activity;

    CloseClickListener(ContactAdd contactAdd) {
        this.activity = contactAdd;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
