/*
 * Runs on the broadcast manager's executor to apply a broadcast's title and serialized recipients
 * to its contact table row, cache the broadcast in the manager's map by id, and then send the
 * contacts-list refresh intent.
 */
package com.sysaro.android.broadcast;

import android.content.Intent;

import com.sysaro.android.Globals;

final class BroadcastAdder implements Runnable {
    private BroadcastManager manager;
    private final Broadcast broadcast;

    BroadcastAdder(BroadcastManager broadcastManager, Broadcast broadcast) {
        this.manager = broadcastManager;
        this.broadcast = broadcast;
    }

    @Override
    public final void run() {
        BroadcastContactTable.getInstance().updateLabel(this.broadcast.getBid(), this.broadcast.getTitle());
        BroadcastContactTable.getInstance().updateRecipients(this.broadcast.getBid(), this.broadcast.serializeRecipients());
        // This put replaces any broadcast already cached under the same id, and it comes after
        // both table writes so the refresh intent sent next finds the table and the map in
        // agreement.
        this.manager.broadcasts.put(this.broadcast.getBid(), this.broadcast);
        Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.contacts.list.refresh"));
    }
}
