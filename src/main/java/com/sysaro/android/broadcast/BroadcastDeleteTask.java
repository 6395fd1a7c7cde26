/*
 * Background task that deletes every stored message of one broadcast list, then asks the manager
 * to reload the lists on the main thread.
 */
package com.sysaro.android.broadcast;

final class BroadcastDeleteTask implements Runnable {
    private Broadcast broadcast;

    BroadcastDeleteTask(Broadcast b) {
        this.broadcast = b;
    }

    @Override
    public final void run() {
        BroadcastMessageTable.getInstance().deleteByBroadcastId(broadcast.getBid());
        BroadcastManager.getInstance().reloadAll();
    }
}
