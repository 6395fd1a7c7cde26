package com.sysaro.android.alarm;

import com.sysaro.android.core.AppResources;
import com.sysaro.android.network.Channel;
import com.sysaro.sasl.XMessengerOAuth2Mechanism;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.o;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.sasl.SASLAuthentication;
import org.jivesoftware.smackx.s;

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
    private ArchiveSource archiveSource;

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

    /**
     * Where the history is kept: on the server when it archives messages automatically (asked once
     * the session is up), otherwise in the app's database.
     */
    public synchronized ArchiveSource getArchiveSource() {
        if (archiveSource == null && h()) {
            try {
                archiveSource = s.a().e(b()).c("urn:xmpp:archive:auto") ? ArchiveSource.server : ArchiveSource.local;
            } catch (K e) {
                archiveSource = ArchiveSource.local;
            }
        }
        return archiveSource == null ? ArchiveSource.local : archiveSource;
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
