package com.sysaro.android.alarm;

import com.sysaro.android.core.AppResources;
import com.sysaro.android.network.Channel;
import com.sysaro.sasl.XMessengerOAuth2Mechanism;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.o;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.sasl.SASLAuthentication;

/**
 * The account's own connection with its settings: its JID, where its history is kept and its
 * status text. SessionManager keeps one for the logged-in account.
 */
public class ChatSettings extends Channel {

    static {
        // Used when the server offers it: the stored password goes as the OAuth token.
        SASLAuthentication.registerSASLMechanism("X-MESSENGER-OAUTH2", XMessengerOAuth2Mechanism.class);
    }

    private final String account;

    public ChatSettings(ConnectionConfiguration config, String account) {
        super(config);
        this.account = account;
    }

    /**
     * The account's bare JID.
     */
    public String getAccount() {
        return account;
    }

    public ArchiveSource getArchiveSource() {
        // TODO(fill): the server's archive preference (urn:xmpp:archive auto/default, see com.sysaro.archive)
        // once the session has read it; local until then.
        return ArchiveSource.local;
    }

    /**
     * The user's status text.
     */
    public String getStatus() {
        return AppResources.getStatusMessage();
    }

    /**
     * The presence to send: available, with the user's status text.
     */
    public n createPresence() {
        n presence = new n(p.available);
        String status = getStatus();
        if (status != null && status.length() > 0) {
            presence.setStatus(status);
        }
        return presence;
    }

    /**
     * The presence sent when the app comes back to the foreground.
     */
    public n createResumePresence() {
        n presence = createPresence();
        presence.a(o.available);
        return presence;
    }

    /**
     * The presence sent when the app goes to the background.
     */
    public n createPausePresence() {
        n presence = createPresence();
        presence.a(o.away);
        return presence;
    }
}
