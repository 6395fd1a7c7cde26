/*
 * Runnable that writes one broadcast's active flag to the contact table; the manager passed to its
 * constructor is not kept.
 */
package com.sysaro.android.broadcast;

final class BroadcastStateUpdater implements Runnable {
    private final String broadcastId;
    private final boolean active;

    BroadcastStateUpdater(BroadcastManager broadcastManager, String broadcastId, boolean active) {
        this.broadcastId = broadcastId;
        this.active = active;
    }

    @Override
    public final void run() {
        BroadcastContactTable.getInstance().setActive(this.broadcastId, this.active);
    }
}
