/*
 * Runnable that calls ConnectionManager.reset on its manager, so a reset can be queued.
 */
package com.sysaro.android.network;

final class ResetTask implements Runnable {
    private ConnectionManager manager;

    ResetTask(ConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    @Override
    public final void run() {
        ConnectionManager.reset(this.manager);
    }
}
