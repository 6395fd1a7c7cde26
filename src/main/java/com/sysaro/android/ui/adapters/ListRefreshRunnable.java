/*
 * Posted to the UI thread by ContactListUpdater, it tells the adapter its data changed so the list
 * redraws.
 */
package com.sysaro.android.ui.adapters;

final class ListRefreshRunnable implements Runnable {
    private ContactListUpdater updater;

    ListRefreshRunnable(ContactListUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public final void run() {
        updater.adapter.notifyDataSetChanged();
    }
}
