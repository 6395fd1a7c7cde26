package com.sysaro.android.network;

import com.sysaro.android.Globals;

/**
 * Keeps the reconnection delay: it grows with each failed attempt and starts over when the
 * network comes back.
 */
public final class ConnectionState {

    private static final ConnectionState instance;

    static {
        instance = new ConnectionState();
        Globals.getInstance().register(instance);
    }

    public static ConnectionState getInstance() {
        return instance;
    }

    private int failedAttempts;

    private ConnectionState() {
    }

    /**
     * The network is back: the next attempt is made without delay.
     */
    public void onNetworkAvailable() {
        failedAttempts = 0;
        // TODO(fill): ConnectionManager reads failedAttempts for its retry delay and counts failures up.
    }
}
