/*
 * Background task that stores a new broadcast list. It inserts the table row first, then puts the
 * list into the manager's map under its bid, replacing any list with the same bid. Last it sends
 * the contact-list refresh intent.
 */
package com.sysaro.android.broadcast;

import android.content.Intent;

import com.sysaro.android.Globals;

final class AddBroadcastTask implements Runnable {
    private BroadcastManager manager;
    private final Broadcast broadcast;

    AddBroadcastTask(BroadcastManager r, Broadcast b) {
        this.manager = r;
        this.broadcast=b;        
    }

    @Override
    public final void run() {
    	BroadcastContactTable.getInstance().insert(broadcast);
        manager.broadcasts.put(broadcast.getBid(), broadcast);
        Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.contacts.list.refresh"));
    }
}
