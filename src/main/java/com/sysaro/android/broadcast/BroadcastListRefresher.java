/*
 * Runnable that only sends the broadcast-list refresh intent when run; the manager passed to its
 * constructor is not stored or used.
 */
package com.sysaro.android.broadcast;

import android.content.Intent;

import com.sysaro.android.Globals;

final class BroadcastListRefresher implements Runnable {
    BroadcastListRefresher(BroadcastManager broadcastManager) {
    }

    @Override
    public final void run() {
        Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.broadcast.list.refresh"));
    }
}
