/*
 * Runs a one-to-one conversation on top of Chat. It builds the full address from bareJid plus the
 * last seen resource, decides whether sending may go ahead under the encryption policy, decrypts
 * bodies and stores incoming messages. Packets accepted by enqueue are appended to pendingMessages
 * and consumed in order by a MessageQueueDrainer on a single-thread executor, which calls onPacket
 * for each one. The processing flag and the list are shared with that drainer. A presence packet
 * clears the resource when that same resource goes unavailable, and a stored message sets it.
 */
package com.sysaro.android.db.messages;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.EncryptionPolicy;
import com.sysaro.android.core.model.QueuedPacket;
import com.sysaro.android.core.session.crypto.EncryptionManager;
import com.sysaro.android.core.session.crypto.EncryptionMode;
import com.sysaro.android.core.session.crypto.UnencryptedMessageException;
import com.sysaro.android.core.session.policy.PolicyManager;
import com.sysaro.proto.policy.BurnMode;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smackx.b.y;

import cipher.engine.core.CipherException;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ChatSession extends Chat {
    /**
     * Set from the sender-derived value in onPacket and cleared by a matching unavailable
     * presence; getFullJid appends it to bareJid only while it is non-null.
     */
    private String resource; /** the resource of the user we're chatting with full JID on the other end */
    /**
     * Has a single thread, so queued packets are handled one at a time in the order they were
     * added.
     */
    private ExecutorService executor = null;

    /**
     * True while a drainer is scheduled or running; enqueue reads it to avoid starting a second
     * one, and the drainer clears it under the pendingMessages lock once the list is empty.
     */
    boolean processing = false;
    final ArrayList<QueuedPacket> pendingMessages = new ArrayList<QueuedPacket>();

    ChatSession(String jid) {
        super(jid);
        this.executor = Executors.newSingleThreadExecutor();
        this.resource = null;
    }

    //---------------------------------------
    // general getters
    @Override public final String getFullJid() { return resource == null ? bareJid : bareJid + "/" + resource; }
    @Override public final k getType() { return k.chat; }

    //---------------------------------------
    // outgoing
    @Override
    protected final boolean canSend() {

        if (!super.canSend()) return false;

        // Sending goes ahead unless encryption is required and the session with this peer is still
        // plain.
        if (AppResources.getEncryptionPolicy() != EncryptionPolicy.required ||
            EncryptionManager.getInstance().getMode(bareJid) != EncryptionMode.plain)
                return true;

        // a plain session is secured first; the message is held back meanwhile
        try {
            // In the required-but-plain case, starting the secure session is only triggered here;
            // an AuthException is just logged, and false is returned either way.
            EncryptionManager.getInstance().startSession(bareJid);
        } catch (AuthException e) {
            AppLog.logException(this, e);
        }
        return false;
    }

    @Override
    protected final String decrypt(String srcMsg) {
        String decrMsg;

        // The base class decrypt runs first and its result goes to EncryptionManager; a
        // CipherException is logged and yields null instead of propagating.
        decrMsg = super.decrypt(srcMsg);
        try {
            decrMsg = EncryptionManager.getInstance().decrypt(bareJid, decrMsg);
        } catch (CipherException e) {
            AppLog.logException(this, e);
            decrMsg = null;
        }

        return decrMsg;
    }

    @Override
    protected final ChatMessage createMessage(String body, int flags) {

        BurnMode burn;

        burn = PolicyManager.getInstance().getBurnMode(this.bareJid, getAccount());

        // Local messages get the id "0", and the burn argument is true for any burn mode other
        // than BurnMode.fls.
        return this.addMessage("0", null, body, null, null, false, false, false, false, (burn != BurnMode.fls), flags);
    }

    //---------------------------------------
    // incoming
    public final void onPacket(l packet, String fullJid) {

        String jid;

        jid = MediaSessionCompat.l(packet.getFrom());
        if (packet instanceof n) {
            n presence = (n)packet;
            // Presence only matters once a resource is known; after an unavailable presence from
            // that resource, getFullJid falls back to the bare JID.
            if (resource == null)
                return;
            if (presence.a() == p.unavailable && resource.equals(jid))
                resource = null;

        } else if (packet instanceof h) {

            String msg;
            y cx;
            h message;

            message = (h)packet;
            // Error-typed packets are dropped without any effect.
            if (message.a() == k.error) return;

            cx = MediaSessionCompat.c(message);
            if (cx == null || cx.c() == null) {

                msg = message.c();
                if (msg != null) {

                    Date time;
                    ChatMessage chatMessage;
                    boolean shred;

                    // The thread is updated before decryption, so it changes even when decryption
                    // then fails and the message is discarded.
                    updateThread(message.d());

                    shred = false;
                    try {
                        msg = EncryptionManager.getInstance().decrypt(bareJid, msg);
                    } catch (CipherException e) {
                        // A CipherException caused by UnencryptedMessageException still delivers
                        // its plain text, with shred set true; any other cipher failure is logged
                        // and the message is dropped.
                        if (e.getCause() instanceof UnencryptedMessageException) {
                            msg = ((UnencryptedMessageException)e.getCause()).getPlainText();
                            shred = true;

                        } else {
                            AppLog.logException(this, e);
                            return;
                        }
                    }


                    if (msg != null) {

                        // An empty sender resource leaves the previous resource unchanged.
                        if (!"".equals(jid)) this.resource = jid;

                        time = MediaSessionCompat.a(message);
                        // Duplicates are detected first by packet id, then, for messages that
                        // carry a time, by trimmed body and that time in milliseconds; the message
                        // is stored only when both lookups find nothing.
                        chatMessage = MessageStore.getInstance().findByMsgId(fullJid, packet.getPacketID());
                        if (time != null && chatMessage == null)
                            chatMessage = MessageStore.getInstance().findByDelay(fullJid, null, msg.trim().toString(),
                                       String.valueOf(time.getTime()));
                        // The final flags argument is 0 for bodies starting with the fixed prefix
                        // and -1 for all others.
                        if (chatMessage == null)
                            addMessage(packet.getPacketID(), jid, msg, null, MediaSessionCompat.a(message), true, true, shred, MediaSessionCompat.b(packet),
                              (PolicyManager.getInstance().getBurnMode(bareJid, getAccount()) != BurnMode.fls),
                              msg.startsWith("ZOHIBFT::") ? 0 : -1);
                    }
                }
            }
        }
    }

    @Override
    protected final boolean enqueue(String type, l packet) {
        // If the base class rejects the packet, nothing is queued and false is returned.
        if (!super.enqueue(type, packet)) return false;

        synchronized (pendingMessages) {
            pendingMessages.add(new QueuedPacket(type, packet));
        }
        // Only one drainer is started at a time; later packets join the list that drainer is
        // already consuming.
        if (!processing) {
            processing = true;
            executor.execute(new MessageQueueDrainer(this));
        }

        return true;
    }

    //---------------------------------------
    // lifecycle
    @Override
    protected final void onStop() {
        super.onStop();
        // cleanup runs only after the base class stop logic.
        cleanup();
    }
}
