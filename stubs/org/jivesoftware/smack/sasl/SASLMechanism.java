// Stands in for Smack 3's SASLMechanism under its real name: the base of an authentication
// mechanism, which sends its <auth/> through getSASLAuthentication().
package org.jivesoftware.smack.sasl;

import org.jivesoftware.smack.f.q;
import org.jivesoftware.smack.packet.Packet;

public abstract class SASLMechanism {
    private SASLAuthentication saslAuthentication;
    protected String authenticationId;
    protected String password;
    protected String hostname;

    /** Subclasses may pass null: SASLAuthentication sets itself before authenticate(). */
    public SASLMechanism(SASLAuthentication saslAuthentication) {
        this.saslAuthentication = saslAuthentication;
    }

    protected abstract String getName();

    /** Sends an <auth/> without an initial response. */
    protected void authenticate() {
        getSASLAuthentication().a(new AuthMechanism(getName(), null));
    }

    public SASLAuthentication getSASLAuthentication() {
        return saslAuthentication;
    }

    void start(SASLAuthentication saslAuthentication, String username, String host, String password) {
        this.saslAuthentication = saslAuthentication;
        this.authenticationId = username;
        this.hostname = host;
        this.password = password;
        authenticate();
    }

    /** The <auth/> element; text is the initial response as sent, or null. */
    public static class AuthMechanism extends Packet {
        private final String mechanism;
        private final String text;

        public AuthMechanism(String mechanism, String text) {
            this.mechanism = mechanism;
            this.text = text;
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder("<auth mechanism=\"").append(q.escape(mechanism))
                    .append("\" xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\">");
            if (text != null) {
                buf.append(q.escape(text));
            }
            return buf.append("</auth>").toString();
        }
    }
}
