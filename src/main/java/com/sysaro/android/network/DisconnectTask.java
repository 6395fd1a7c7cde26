/*
 * Runnable that calls ConnectionManager.disconnect with the stored reason, so a disconnect can be
 * queued on the manager's executor.
 */
package com.sysaro.android.network;

final class DisconnectTask implements Runnable {
    private ConnectionManager manager;
    private final String reason;

    DisconnectTask(ConnectionManager connectionManager, String reason) {
        this.manager = connectionManager;
        this.reason = reason;
    }

    @Override
    public final void run() {
        ConnectionManager.disconnect(this.manager, this.reason);
    }
}
