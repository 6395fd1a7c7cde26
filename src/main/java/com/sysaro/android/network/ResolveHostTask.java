/*
 * Runnable that hands a host label, host, port, cache flag and address array to the manager's
 * connect method unchanged.
 */
package com.sysaro.android.network;

import java.net.InetAddress;

final class ResolveHostTask implements Runnable {
    private ConnectionManager manager;
    private final String label;
    private final String host;
    private final int port;
    private final boolean fromCache;
    private final InetAddress[] addresses;

    ResolveHostTask(ConnectionManager connectionManager, String label, String host, int port, boolean fromCache, InetAddress[] addresses) {
        this.manager = connectionManager;
        this.label = label;
        this.host = host;
        this.port = port;
        this.fromCache = fromCache;
        this.addresses = addresses;
    }

    @Override
    public final void run() {
        // The address array is passed as given, not copied, so changes made to it before the task
        // runs are seen by connect.
        this.manager.connect(this.label, this.host, this.port, this.fromCache, this.addresses);
    }
}
