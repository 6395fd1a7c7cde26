/*
 * Runnable that calls the controller's start with its manager, so starting can be queued.
 */
package com.sysaro.android.network;

final class StartTask implements Runnable {
    private ConnectionManager manager;

    StartTask(ConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    @Override
    public final void run() {
        this.manager.controller.start(this.manager);
    }
}
