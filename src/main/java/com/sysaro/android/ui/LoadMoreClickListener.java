/*
 * Handles the load-more footer by asking ContactAdd.loadContacts for the page after the one
 * captured at construction, with false as the second argument.
 */
package com.sysaro.android.ui;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
    private ContactPageUpdate parent;
    private final int page;

    LoadMoreClickListener(ContactPageUpdate contactPageUpdate, int page) {
        this.parent = contactPageUpdate;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        this.parent.parent.contactAdd.loadContacts(this.page + 1, false);
    }
}
