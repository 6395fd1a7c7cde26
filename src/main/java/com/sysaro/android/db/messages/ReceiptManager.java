/*
 * Tracks delivery receipts. trackSent records each outgoing message by packet id and, outside
 * MucRoom chats, attaches a Request. handlePacket settles those entries: an error reply marks the
 * tracked message errored and persists that through ReceiptExpiryTask, a Received marks it sent
 * and is acknowledged with an Ack, and an incoming Request is answered with a Received carrying
 * its packet id. Pending entries are dropped on disconnect.
 */
package com.sysaro.android.db.messages;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.network.Channel;
import com.sysaro.android.network.PresenceListener;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.muc.room.MucRoom;
import com.sysaro.receipts.Ack;
import com.sysaro.receipts.Received;
import com.sysaro.receipts.Request;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.d_2;

import java.util.TreeMap;

public class ReceiptManager implements PresenceListener, ConnectionListener {
    private static final ReceiptManager INSTANCE = new ReceiptManager();

    static {
        Globals.getInstance().register(INSTANCE);
        d_2.a(new ReceiptFeatureRegistrar());
    }

    public static ReceiptManager getInstance() {
        return INSTANCE;
    }

    /**
     * Messages awaiting a receipt, keyed by outgoing packet id; each entry is removed by the first
     * error reply or Received for that id.
     */
    private final TreeMap<String, ChatMessage> pendingReceipts = new TreeMap<String, ChatMessage>();

    private ReceiptManager() { }

    //-------------------//
    // Update Functions //
    //-------------------//

    public final void trackSent(Chat chatSession, h message, ChatMessage chatMessage) {
        // Group chats are tracked too, but they never request a receipt, so their entries are
        // settled only if an error or Received with that id still arrives, or when the map is
        // cleared on disconnect.
        pendingReceipts.put(message.getPacketID(), chatMessage);
        if (!(chatSession instanceof MucRoom))
            message.addExtension(new Request());
    }

    //-------------------//
    // Listen Processing //
    //-------------------//

    @Override
    public final void handlePacket(Channel channel, String jid, l packet) {

        String from;

        if (!(channel instanceof ChatSettings)) return;

        from = packet.getFrom();
        if (from == null || !(packet instanceof h)) return;

        try {
            h message = (h) packet;
            if (message.a() == k.error) {
                ChatMessage chatMessage = pendingReceipts.remove(message.getPacketID());
                // An already errored message is not marked twice; the in-memory mark happens here,
                // and the database update is deferred to a background task.
                if (chatMessage != null && !chatMessage.isError()) {
                    chatMessage.markError();
                    Globals.getInstance().submitTask(new ReceiptExpiryTask(this, chatMessage));
                    ChatArchiveManager.getInstance().notifyChanged(from, false);
                }
            } else {
                for (m ext : message.getExtensions()) {
                    // Each extension has its own try, so a failure on one does not stop the
                    // others.
                    try {
                    if (ext instanceof Received) {
                        String id = ((Received) ext).getId();
                        // A Received without its own id falls back to the packet id of the message
                        // carrying it.
                        if (id == null)
                            id = message.getPacketID();
                        if (id != null) {
                            ChatMessage chatMessage = pendingReceipts.remove(id);
                            if (chatMessage != null && !chatMessage.isSent()) {
                                chatMessage.markSent();
                                ChatArchiveManager.getInstance().notifyChanged(from, false);
                                ChatArchiveManager.getInstance().updateLastRowId(from, chatMessage.getRowId());
                            }
                            //-------------------------------------
                            // Acknowledge receipt to the server
                            h msg = new h("messenger.example");
                            // The Ack goes out for every Received that has an id, even when no
                            // tracked message matched or the message was already marked sent.
                            msg.addExtension(new Ack(message.getPacketID()));
                            msg.e(message.d());
                            SessionManager.getInstance().sendPacket(msg);
                        }
                    } else if (ext instanceof Request) {
                        String id = message.getPacketID();
                        if (id != null) {
                            h receipt = new h(from);
                            receipt.addExtension(new Received(id));
                            receipt.e(message.d());
                            SessionManager.getInstance().sendPacket(receipt);
                        }
                    }
                    } catch (Exception e) { }
                }
            }
        } catch (Exception e) { }
    }

    @Override
    public final void onDisconnected() {
        // Tracking stops on disconnect, and messages still pending keep their current state.
        pendingReceipts.clear();
    }
}
