/*
 * Runnable that resolves its labeled endpoint's host and port through
 * ConnectionManager.resolveHost with the last flag set to true.
 */
package com.sysaro.android.network;

final class ShowHostTask implements Runnable {
    private ConnectionManager manager;
    private final String label;
    private final HostPort endPoint;

    ShowHostTask(ConnectionManager connectionManager, String label, HostPort endPoint) {
        this.manager = connectionManager;
        this.label = label;
        this.endPoint = endPoint;
    }

    @Override
    public final void run() {
        // The same call as ShowHostStatusTask, except that the last argument is true.
        ConnectionManager.resolveHost(this.manager, this.label, this.endPoint.getHost(), this.endPoint.getPort(), true);
    }
}
