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
     * The network is back, or a session started: the next attempt is made without delay.
     */
    public synchronized void onNetworkAvailable() {
        failedAttempts = 0;
    }

    /**
     * An attempt to connect failed: returns the delay before the next one, in milliseconds, which
     * grows by ten seconds with each failure up to a minute.
     */
    synchronized long onFailed() {
        failedAttempts++;
        return getRetryDelay();
    }

    /**
     * The delay before the next attempt, in milliseconds; 0 after a success.
     */
    synchronized long getRetryDelay() {
        return Math.min(failedAttempts, 6) * 10000L;
    }
}
