/*
 * Applies one loaded page to ContactAdd on the UI thread. It appends the page's rows and
 * normalized phones, then shows or removes the load-more footer depending on ContactAdd.dirty, and
 * refreshes the adapter.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;

import java.util.ArrayList;

final class ContactPageUpdate implements Runnable {
    ContactLoadTask parent;
    private final ArrayList contacts;
    private final ArrayList phoneKeys;
    private final int page;

    ContactPageUpdate(ContactLoadTask contactLoadTask, ArrayList phoneKeys, ArrayList contacts, int page) {
        this.parent = contactLoadTask;
        this.phoneKeys = phoneKeys;
        this.contacts = contacts;
        this.page = page;
    }

    @Override
    public final void run() {
        // Page 0 starts a fresh listing, so rows and seen phone keys from earlier loads go first.
        if (this.page == 0) {
            this.parent.contactAdd.contacts.clear();
            this.parent.contactAdd.history.clear();
        }
        // history must include this page's phones so the next page's task can skip repeats.
        this.parent.contactAdd.history.addAll(this.phoneKeys);
        this.parent.contactAdd.contacts.addAll(this.contacts);
        Globals.getInstance().updateWidget(this.parent.contactAdd, false);
        if (this.parent.contactAdd.dirty) {
            // The listener captures this page number, so a footer click asks for the following
            // page. The footer is added only when none is attached, so repeated pages do not stack
            // footers.
            this.parent.contactAdd.moreView.setOnClickListener(new LoadMoreClickListener(this, this.page));
            if (this.parent.contactAdd.contactList.getFooterViewsCount() <= 0) {
                this.parent.contactAdd.contactList.addFooterView(this.parent.contactAdd.moreView);
            }
        } else {
            this.parent.contactAdd.contactList.removeFooterView(this.parent.contactAdd.moreView);
        }
        this.parent.contactAdd.contactAdapter.notifyDataSetChanged();
    }
}
