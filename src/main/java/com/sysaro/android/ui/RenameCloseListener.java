/*
 * Finishes the GroupRename activity when the attached view is clicked, closing that screen.
 */
package com.sysaro.android.ui;

import android.view.View;

final class RenameCloseListener implements View.OnClickListener {
    private GroupRename activity;

    RenameCloseListener(GroupRename groupRename) {
        this.activity = groupRename;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
