/*
 * Background task that deletes the message rows whose ids are in p, then sends the broadcast-list
 * refresh intent. removePending supplies a one-element id list.
 */
package com.sysaro.android.broadcast;

import android.content.Intent;

import com.sysaro.android.Globals;

import java.util.List;

final class BroadcastListRefreshTask implements Runnable {
    private final List p;

    BroadcastListRefreshTask(Broadcast b, List p) {
        this.p = p;
    }

    @Override
    public final void run() {
        BroadcastMessageTable.getInstance().deleteByIds(p);
        Intent intent =  new Intent("com.sysaro.android.broadcast.list.refresh");
        Globals.getInstance().sendBroadcast(intent);

    }
}
