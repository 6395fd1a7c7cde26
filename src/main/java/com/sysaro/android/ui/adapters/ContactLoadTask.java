/*
 * Runs on the thread started by RosterContactAdapter.updateItems, copies the new contacts into the
 * adapter's list, then posts ContactUiUpdater to the UI thread.
 */
package com.sysaro.android.ui.adapters;

import java.util.ArrayList;

final class ContactLoadTask implements Runnable {
    final RosterContactAdapter adapter;
    private final ArrayList items;

    ContactLoadTask(RosterContactAdapter adapter, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
    }

    public void run() {
        this.adapter.items.clear();
        this.adapter.items.addAll(this.items);
        this.adapter.activity.runOnUiThread(new ContactUiUpdater(this));
    }
}
