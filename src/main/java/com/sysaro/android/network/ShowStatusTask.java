/*
 * Runnable that resolves a bare host and port through ConnectionManager.resolveHost with no label
 * and the last flag true.
 */
package com.sysaro.android.network;

final class ShowStatusTask implements Runnable {
    private ConnectionManager manager;
    private final String host;
    private final int port;

    ShowStatusTask(ConnectionManager connectionManager, String host, int port) {
        this.manager = connectionManager;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run() {
        ConnectionManager.resolveHost(this.manager, null, this.host, this.port, true);
    }
}
