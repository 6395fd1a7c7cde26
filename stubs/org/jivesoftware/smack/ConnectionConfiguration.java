// Stands in for Smack 3's ConnectionConfiguration, which the obfuscated library uses without naming
// it: where to connect (host, port) apart from the XMPP domain served there, and whether and how
// the connection secures itself with TLS.
package org.jivesoftware.smack;

import javax.net.ssl.X509TrustManager;

public class ConnectionConfiguration {
    /** Whether the connection uses TLS: only (required), when offered (enabled), or never. */
    public enum SecurityMode {
        required,
        enabled,
        disabled
    }

    private final String host;
    private final int port;
    private final String serviceName;
    private final long replyTimeout = 10000;
    private SecurityMode securityMode = SecurityMode.disabled;
    private X509TrustManager trustManager;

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

    /** How long a request waits for its reply, in milliseconds. */
    public long getReplyTimeout() {
        return replyTimeout;
    }

    public SecurityMode getSecurityMode() {
        return securityMode;
    }

    /** Whether the connection negotiates TLS (STARTTLS); disabled unless set. */
    public void setSecurityMode(SecurityMode securityMode) {
        this.securityMode = securityMode;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    /** Decides whether the server's certificate is accepted for TLS. */
    public void setTrustManager(X509TrustManager trustManager) {
        this.trustManager = trustManager;
    }
}
