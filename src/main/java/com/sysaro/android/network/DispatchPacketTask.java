/*
 * Runnable that passes one received packet and its connection manager to SessionManager.dispatch,
 * so packet handling runs as a queued task.
 */
package com.sysaro.android.network;

import org.jivesoftware.smack.packet.Packet;

final class DispatchPacketTask implements Runnable {
    private ConnectionManager manager;
    private final Packet packet;

    DispatchPacketTask(ConnectionManager connectionManager, Packet packet) {
        this.manager = connectionManager;
        this.packet = packet;
    }

    @Override
    public final void run() {
        SessionManager.getInstance().dispatch(this.manager, this.packet);
    }
}
