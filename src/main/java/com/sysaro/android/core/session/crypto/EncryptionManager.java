package com.sysaro.android.core.session.crypto;

import com.sysaro.android.core.AuthException;

import cipher.engine.core.CipherException;
import crypto.otr.engine.session.EncryptionStatus;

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
     * Starts a session with jid before a message is sent.
     */
    public void startSession(String jid) throws AuthException {
        // TODO(fill): start the OTR key exchange with jid and broadcast com.sysaro.android.encryption.started
        // when it is done.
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
    public synchronized void stopEncryption(String jid) {
        // TODO(fill): end the OTR session with jid and broadcast com.sysaro.android.encryption.stopped.
        sessions.remove(jid);
    }

    /**
     * The text to send to jid: encrypted in a session, unchanged otherwise.
     */
    public String encrypt(String jid, String text) throws CipherException {
        // TODO(fill): OTR-encrypt text while the session with jid is ENCRYPTED.
        return text;
    }

    /**
     * The text jid sent: decrypted in a session, unchanged otherwise. A plain message in an
     * encrypted session fails with an UnencryptedMessageException as the cause.
     */
    public String decrypt(String jid, String text) throws CipherException {
        // TODO(fill): OTR-decrypt text while the session with jid is ENCRYPTED.
        return text;
    }
}
