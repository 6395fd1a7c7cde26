/*
 * Runnable that resolves its labeled endpoint's host and port through
 * ConnectionManager.resolveHost with the last flag set to false.
 */
package com.sysaro.android.network;

final class ShowHostStatusTask implements Runnable {
    private ConnectionManager manager;
    private final String label;
    private final HostPort endPoint;

    ShowHostStatusTask(ConnectionManager connectionManager, String label, HostPort endPoint) {
        this.manager = connectionManager;
        this.label = label;
        this.endPoint = endPoint;
    }

    @Override
    public final void run() {
        // The only difference from ShowHostTask is the false last argument.
        ConnectionManager.resolveHost(this.manager, this.label, this.endPoint.getHost(), this.endPoint.getPort(), false);
    }
}
