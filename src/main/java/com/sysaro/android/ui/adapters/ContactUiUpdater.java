/*
 * Calls notifyDataSetChanged on the roster adapter once ContactLoadTask has replaced its items.
 */
package com.sysaro.android.ui.adapters;

final class ContactUiUpdater implements Runnable {
    private ContactLoadTask loadTask;

    ContactUiUpdater(ContactLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    public void run() {
        this.loadTask.adapter.notifyDataSetChanged();
    }
}
