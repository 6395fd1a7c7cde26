// Stands in for Smack 3's ConnectionConfiguration, which the obfuscated library uses without naming
// it: where to connect (host, port) apart from the XMPP domain served there.
package org.jivesoftware.smack;

public class ConnectionConfiguration {
    private final String host;
    private final int port;
    private final String serviceName;
    private long replyTimeout = 10000;

    public ConnectionConfiguration(String host, int port, String serviceName) {
        this.host = host;
        this.port = port;
        this.serviceName = serviceName;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getServiceName() {
        return serviceName;
    }

    public long getReplyTimeout() {
        return replyTimeout;
    }

    /** How long a request waits for its reply, in milliseconds (10000 unless set). */
    public void setReplyTimeout(long replyTimeout) {
        this.replyTimeout = replyTimeout;
    }
}
