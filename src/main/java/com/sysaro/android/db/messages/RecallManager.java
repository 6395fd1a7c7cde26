/*
 * Handles message recall. sendRecall sends a packet carrying a Retract for a message id, and
 * handlePacket reacts to incoming Retract and Retracted extensions. A Retract whose message is
 * found and deleted locally is answered with a Retracted to the sender, followed by a chat
 * refresh, notification removal and deletion of any downloaded file; otherwise the packet is
 * parked in pendingMessages. A Retracted marks the local copy as retracted with the current time.
 * The singleton registers itself with Globals and adds its feature registrar when the class loads.
 */
package com.sysaro.android.db.messages;

import com.sysaro.android.upload.QueueStorage;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.network.Channel;
import com.sysaro.android.network.PresenceListener;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.roster.PresenceManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.retract.Retract;
import com.sysaro.retract.Retracted;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.d_2;

import java.io.File;
import java.util.TreeMap;

public class RecallManager implements PresenceListener, ConnectionListener {
    private static final RecallManager INSTANCE = new RecallManager();

    static {
        Globals.getInstance().register(INSTANCE);
        d_2.a(new RecallFeatureRegistrar());
    }

    public static RecallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Recall packets this side sent, keyed by message id; an entry is removed when the matching
     * Retracted arrives, and all entries are cleared on disconnect.
     */
    private final TreeMap<String, h> sentMessages = new TreeMap<String, h>();
    /**
     * Incoming recall packets whose target message was not found or not deleted, keyed by message
     * id; a later packet for the same id replaces the earlier one.
     */
    private final TreeMap<String, h> pendingMessages = new TreeMap<String, h>();

    private RecallManager() {
    }

    //-----------------//
    // Query Functions //
    //-----------------//

    public static boolean isSupportedVersion(String jid) {
        // Any failure gives false, including a missing resource, a name with fewer than three
        // parts, or a non-numeric part; for a name such as a-b-180 the part is 180, which meets
        // the 179 threshold.
        boolean toReturn = false;
        try {
            int i;
            String version;
            // the third dash-separated part of the resource version is compared
            version = PresenceManager.getInstance().getResource(jid).getName().split("-")[2];
            i = Integer.parseInt(version);
            if (i >= 179) toReturn = true;
        } catch (Exception e) {

        }
        return toReturn;
    }

    //-------------------//
    // Update Functions //
    //-------------------//

    public final void sendRecall(String to, String remoteRoomId, String msgId) {
        h msg = new h(to);
        msg.addExtension(new Retract(msgId, 0));
        // An empty remoteRoomId leaves the packet without that value.
        if (!StringUtils.isEmpty(remoteRoomId))
            msg.e(remoteRoomId);
        try {
            SessionManager.getInstance().sendPacket(msg);
            // Only a packet whose send did not throw is recorded.
            sentMessages.put(msgId, msg);
        }
        catch (Exception e) {
            // send failures are ignored
        }

    }

    //-------------------//
    // Listen Processing //
    //-------------------//

    @Override
    public final void handlePacket(Channel channel, String jid, l packet) {

        String from;

        // Only packets of type h that arrive on a ChatSettings channel and have a sender are
        // handled; error-typed ones are ignored.
        if (!(channel instanceof ChatSettings)) return;

        from = packet.getFrom();
        if (from == null || !(packet instanceof h)) return;

        try {
            h message = (h) packet;
            if (message.a() == k.error) return;
            for (m ext : message.getExtensions()) {
                if (ext instanceof Retract){
                    Retract v= (Retract) ext;
                    String msgId = v.getId();
                    if (StringUtils.isEmpty(msgId)) continue;

                    long timer = v.getTimer();
                    // A Retract with a positive timer is skipped entirely, neither applied nor
                    // parked.
                    if (timer > 0)
                        continue;

                    ChatMessage chatMessage = MessageStore.getInstance().findByMsgId(jid, msgId);
                    // The recall is confirmed only when the message exists in this conversation
                    // and its deletion succeeds.
                    if(chatMessage != null && MessageStore.getInstance().deleteByMsgId(msgId)){
                        //Send Recalled message
                        h notify = new h(from);
                        notify.addExtension(new Retracted(msgId));
                        if (!StringUtils.isEmpty(message.d()))
                            notify.e(message.d());
                        SessionManager.getInstance().sendPacket(notify);
                        //---------------------------------
                        // Refresh Messages
                        Chat chatSession = ChatArchiveManager.getInstance().getChat(jid);
                        if (chatSession != null)
                            chatSession.refreshMessages();

                        NotificationHelper.getInstance().removeConversationIfMatch(jid, msgId);
                        // For file messages, the body is passed to QueueStorage.downloadedFile to
                        // locate the local copy, which is deleted if it exists.
                        if(chatMessage != null && chatMessage.isFileMessage()) {
                            File file = QueueStorage.downloadedFile(chatMessage.getBody().toString());
                            if (file.exists()) file.delete();
                        }
                    }else{
                        pendingMessages.put(msgId, message);
                    }
                }else if(ext instanceof Retracted){
                    Retracted v= (Retracted) ext;
                    String msgId = v.getId();
                    if (StringUtils.isEmpty(msgId)) continue;
                    long timer = System.currentTimeMillis();
                    // The retracted time is the local clock at receipt; the chat refresh and
                    // change notification happen only when a row was updated, but the sent entry
                    // is dropped either way.
                    if(MessageStore.getInstance().updateRetracted(msgId, timer)){
                        Chat chatSession = ChatArchiveManager.getInstance().getChat(jid);
                        if (chatSession != null)
                            chatSession.refreshMessages();
                        ChatArchiveManager.getInstance().notifyChanged(from, true);
                    }
                    sentMessages.remove(msgId);
                }
            }
        } catch (Exception e) { }
    }

    @Override
    public final void onDisconnected() {
        // Only sentMessages is cleared on disconnect; pendingMessages is kept.
        sentMessages.clear();
    }
}
