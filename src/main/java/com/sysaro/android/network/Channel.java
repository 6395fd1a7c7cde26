package com.sysaro.android.network;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.I;

import com.sysaro.android.core.network.SecurityRequirement;

/**
 * The app's XMPP connection. Packet listeners are told which connection a stanza came on;
 * {@link com.sysaro.android.alarm.ChatSettings} is the account's own one.
 */
public class Channel extends I {

    /**
     * Where the connection stands.
     */
    public enum State {
        offline,
        connecting,
        connected,
        authorized;

        /**
         * Whether the session is logged in, so stanzas can be sent.
         */
        public boolean isReady() {
            return this == authorized;
        }
    }

    /**
     * How the connection is secured.
     */
    public static final class Security {

        private final SecurityRequirement requirement;

        Security(SecurityRequirement requirement) {
            this.requirement = requirement;
        }

        public SecurityRequirement getRequirement() {
            return requirement;
        }
    }

    private final Security security;

    public Channel(ConnectionConfiguration config) {
        super(config);
        security = new Security(SecurityRequirement.valueOf(config.getSecurityMode().name()));
    }

    /**
     * The session manager that owns this connection.
     */
    public SessionManager getSession() {
        return SessionManager.getInstance();
    }

    public State getState() {
        if (h()) {
            return State.authorized;
        }
        return isConnected() ? State.connected : State.offline;
    }

    /**
     * Whether the connection is up and logged in.
     */
    public boolean isStable() {
        return h();
    }

    /**
     * Whether the connection uses TLS, as its configuration asks.
     */
    public Security getSecurity() {
        return security;
    }
}
