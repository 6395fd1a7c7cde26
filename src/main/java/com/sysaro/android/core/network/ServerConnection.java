package com.sysaro.android.core.network;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.network.ConnectionManager;
import com.sysaro.android.network.HostPort;
import com.sysaro.android.network.SessionManager;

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

    /**
     * Resolves the account's server and connects, unless there is no account or it is logged in
     * already. The server is reached at the host and port of the settings.
     */
    public void start(ConnectionManager manager) {
        ChatSettings connection = SessionManager.getInstance().getChatSettings();
        if (connection == null || connection.h()) {
            return;
        }
        String domain = connection.b();
        manager.connectToServer(domain, new HostPort(AppResources.getServerHost(domain), AppResources.getServerPort()));
    }

    /**
     * Drops the connection and connects again after the retry delay.
     */
    public void reconnect() {
        ConnectionManager.getInstance().restart();
    }
}
