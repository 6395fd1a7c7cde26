package com.sysaro.android.network;

/**
 * A host name with its port.
 */
public final class HostPort {

    private final String host;
    private final int port;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
