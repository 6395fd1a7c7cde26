/*
 * Wraps a ContactAdapter's notifyDataSetChanged in a Runnable so it can be posted to another
 * thread.
 */
package com.sysaro.android.ui.adapters;

final class NotifyDataSetChangedTask implements Runnable {
    private ContactAdapter adapter;

    NotifyDataSetChangedTask(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        this.adapter.notifyDataSetChanged();
    }
}
