package com.sysaro.android.core.network;

import com.sysaro.android.Globals;
import com.sysaro.android.network.ConnectionManager;

/**
 * Decides when the account's connection should be up, and starts and restarts it through
 * ConnectionManager.
 */
public final class ServerConnection {

    private static final ServerConnection instance;

    static {
        instance = new ServerConnection();
        Globals.getInstance().register(instance);
    }

    public static ServerConnection getInstance() {
        return instance;
    }

    private ServerConnection() {
    }

    /**
     * Whether manager's connection is up.
     */
    public boolean isConnected(ConnectionManager manager) {
        return manager.getConnection() != null && manager.getConnection().isConnected();
    }

    public void start(ConnectionManager manager) {
        // TODO(fill): resolve the account's server and connect (ConnectionManager.resolveHost via a
        // ShowHostTask), unless it is connected already.
    }

    public void reconnect() {
        // TODO(fill): drop the connection and connect again after the retry delay.
    }
}
