/*
 * Runnable that asks its manager's controller to reconnect when run, so a reconnect can be queued.
 */
package com.sysaro.android.network;

final class ReconnectTask implements Runnable {
    private ConnectionManager manager;

    ReconnectTask(ConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    @Override
    public final void run() {
        this.manager.controller.reconnect();
    }
}
