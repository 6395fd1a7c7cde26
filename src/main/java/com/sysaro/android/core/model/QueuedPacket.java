package com.sysaro.android.core.model;

import org.jivesoftware.smack.c.l;

/**
 * A stanza waiting in a queue with the JID it is handled for (the account, the sender or the
 * room).
 */
public final class QueuedPacket {

    public final String jid;
    public final l packet;

    public QueuedPacket(String jid, l packet) {
        this.jid = jid;
        this.packet = packet;
    }
}
