/*
 * Runnable that deletes a broadcast's contact table entry, drops it from the manager's cached map,
 * and then sends the contacts-list refresh intent so the list stops showing it.
 */
package com.sysaro.android.broadcast;

import android.content.Intent;

import com.sysaro.android.Globals;

final class BroadcastRemover implements Runnable {
    private BroadcastManager manager;
    private final String broadcastId;

    BroadcastRemover(BroadcastManager broadcastManager, String broadcastID) {
        this.manager = broadcastManager;
        this.broadcastId = broadcastID;
    }

    @Override
    public final void run() {
        // The table row is removed before the cache entry. A missing id simply finds nothing to
        // remove in the map.
        BroadcastContactTable.getInstance().deleteByBid(this.broadcastId);
        this.manager.broadcasts.remove(this.broadcastId);
        Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.contacts.list.refresh"));
    }
}
