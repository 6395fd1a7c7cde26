/*
 * Runnable that retries a connection in one of two ways, depending on the flag it was built with.
 */
package com.sysaro.android.network;

final class RetryTask implements Runnable {
    private ConnectionManager manager;
    private final boolean reconnect;
    private final String host;
    private final int port;

    RetryTask(ConnectionManager connectionManager, boolean reconnect, String host, int port) {
        this.manager = connectionManager;
        this.reconnect = reconnect;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run() {
        if (this.reconnect) {
            // With reconnect set, the host goes straight to connectToHost and is passed twice.
            ConnectionManager.connectToHost(this.manager, this.host, this.host, this.port);
        } else {
            // Otherwise the host is resolved again with a null label and a true last flag.
            ConnectionManager.resolveHost(this.manager, null, this.host, this.port, true);
        }
    }
}
