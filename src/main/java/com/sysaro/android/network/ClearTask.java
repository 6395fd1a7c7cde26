/*
 * Runnable that calls ConnectionManager.clear for its manager with the given resource, so a clear
 * can be queued and run later.
 */
package com.sysaro.android.network;

final class ClearTask implements Runnable {
    private ConnectionManager manager;
    private final String resource;

    ClearTask(ConnectionManager connectionManager, String resource) {
        this.manager = connectionManager;
        this.resource = resource;
    }

    @Override
    public final void run() {
        ConnectionManager.clear(this.manager, this.resource);
    }
}
