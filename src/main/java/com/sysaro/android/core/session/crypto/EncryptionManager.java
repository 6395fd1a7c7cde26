package com.sysaro.android.core.session.crypto;

import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.network.SessionManager;

import cipher.engine.core.CipherException;
import crypto.otr.engine.session.EncryptionStatus;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;

import java.util.HashMap;
import java.util.Map;

/**
 * The encrypted (OTR) sessions of one-to-one chats, by the contact's bare JID. Without a session
 * messages go plain.
 */
public final class EncryptionManager {

    /**
     * An encrypted session with one contact.
     */
    public static final class Session {

        private EncryptionStatus status;

        /**
         * ENCRYPTED while messages are encrypted, null otherwise.
         */
        public EncryptionStatus getStatus() {
            return status;
        }
    }

    /**
     * OTR's query message, offering protocol versions 2 and 3.
     */
    private static final String QUERY = "?OTRv23?";

    private static final String NO_ENGINE = "No OTR engine";

    private static final EncryptionManager instance = new EncryptionManager();

    public static EncryptionManager getInstance() {
        return instance;
    }

    private final Map<String, Session> sessions = new HashMap<String, Session>();

    private EncryptionManager() {
    }

    /**
     * The session with jid, or null when there is none.
     */
    public synchronized Session getSession(String jid) {
        return sessions.get(jid);
    }

    public synchronized EncryptionMode getMode(String jid) {
        Session session = sessions.get(jid);
        return session != null && session.status == EncryptionStatus.ENCRYPTED ? EncryptionMode.encrypted
                : EncryptionMode.plain;
    }

    /**
     * Starts a session with jid before a message is sent: OTR's query message goes to jid. The key
     * exchange that answers it needs an OTR engine, which this build has none of, so the session
     * stays plain and the chat screen's request times out. AuthException when not logged in.
     */
    public void startSession(String jid) throws AuthException {
        h query = new h(jid, k.chat);
        query.d(QUERY);
        SessionManager.getInstance().send(query);
        synchronized (this) {
            if (!sessions.containsKey(jid)) {
                sessions.put(jid, new Session());
            }
        }
    }

    /**
     * The user asked to encrypt the chat with jid.
     */
    public void startEncryption(String jid) throws AuthException {
        startSession(jid);
    }

    /**
     * The user asked to end encryption with jid.
     */
    public void stopEncryption(String jid) {
        synchronized (this) {
            sessions.remove(jid);
        }
        Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.encryption.stopped"));
    }

    /**
     * The text to send to jid: encrypted in a session, unchanged otherwise.
     */
    public String encrypt(String jid, String text) throws CipherException {
        if (getMode(jid) == EncryptionMode.encrypted) {
            throw new CipherException(NO_ENGINE, null);
        }
        return text;
    }

    /**
     * The text jid sent: decrypted in a session, unchanged otherwise. A plain message in an
     * encrypted session fails with an UnencryptedMessageException as the cause.
     */
    public String decrypt(String jid, String text) throws CipherException {
        if (text.startsWith("?OTR") || getMode(jid) == EncryptionMode.encrypted) {
            // an OTR protocol message (query, key exchange, encrypted data) cannot be read here
            throw new CipherException(NO_ENGINE, null);
        }
        return text;
    }
}
