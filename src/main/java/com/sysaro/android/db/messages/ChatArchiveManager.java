package com.sysaro.android.db.messages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.sysaro.android.Globals;
import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.core.OnLoadListener;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.core.network.SessionListener;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.MucRoom;
import com.sysaro.android.network.Channel;
import com.sysaro.android.network.PresenceListener;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.upload.QueueStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.l;

/**
 * The conversations: one-to-one chats by the contact's bare JID (rooms come from MucManager),
 * which of them are archived, and sending and storing their messages. One-to-one stanzas are
 * handed to their chat here.
 */
public final class ChatArchiveManager implements OnLoadListener, ConnectionListener, PresenceListener,
        SessionListener {

    private static final String REFRESH_ACTION = "com.sysaro.android.contacts.list.refresh";

    private static final ChatArchiveManager instance;

    static {
        instance = new ChatArchiveManager();
        Globals.getInstance().register(instance);
    }

    public static ChatArchiveManager getInstance() {
        return instance;
    }

    private final Map<String, Chat> chats = new HashMap<String, Chat>();
    private final Set<String> archived = new HashSet<String>();

    private ChatArchiveManager() {
    }

    /**
     * The conversation with jid, or null when there is none.
     */
    public Chat findChat(String jid) {
        MucRoom room = MucManager.getInstance().getRoom(jid);
        if (room != null) {
            return room;
        }
        synchronized (chats) {
            return chats.get(jid);
        }
    }

    /**
     * The conversation with jid, created for a contact when there is none yet.
     */
    public Chat getChat(String jid) {
        Chat chat = findChat(jid);
        if (chat == null) {
            synchronized (chats) {
                chat = chats.get(jid);
                if (chat == null) {
                    chat = new ChatSession(jid);
                    chats.put(jid, chat);
                    archivedChats().edit().remove(jid).apply();
                }
            }
        }
        return chat;
    }

    public void ensureChat(String jid) {
        getChat(jid);
    }

    public boolean contains(String jid) {
        synchronized (chats) {
            return chats.containsKey(jid);
        }
    }

    /**
     * Adds a room's conversation to the list.
     */
    public void add(MucRoom room) {
        synchronized (chats) {
            chats.put(room.getJid(), room);
        }
        notifyChanged(room.getJid(), false);
    }

    /**
     * Every conversation.
     */
    public Collection<Chat> getChats() {
        synchronized (chats) {
            return new ArrayList<Chat>(chats.values());
        }
    }

    /**
     * The open conversation's session: the account's connection while logged in, else null.
     */
    public Channel getSession() {
        Channel session = SessionManager.getInstance().getSession();
        return session != null && session.isStable() ? session : null;
    }

    /**
     * The user opened the conversation: it becomes active and its messages are read.
     */
    public void openChat(String jid) {
        Chat chat = getChat(jid);
        chat.activate();
        MessageStore.getInstance().markIncomingRead(jid, System.currentTimeMillis());
        NotificationHelper.getInstance().removeConversation(jid);
    }

    public void markOpened(String jid) {
        openChat(jid);
    }

    /**
     * Sends a text message to jid and stores it.
     */
    public void sendText(String jid, String text) {
        Chat chat = getChat(jid);
        send(chat, chat.createMessage(text, -1));
    }

    /**
     * Stores a file message ("ZOHIBFT::path::size::time[::caption]") to jid and queues the file's
     * upload; the message is sent once the file is uploaded.
     */
    public void sendFile(String jid, String body) {
        Chat chat = getChat(jid);
        QueueStorage.enqueue(jid, chat.createMessage(body, 0));
    }

    /**
     * Sends a stored message of chat.
     */
    void send(Chat chat, ChatMessage chatMessage) {
        h message = new h(chat.getFullJid(), chat.getType());
        message.d(chat.decrypt(chatMessage.getBody()));
        if (chat.getThread() != null) {
            message.e(chat.getThread());
        }
        Long rowId = chatMessage.getRowId();
        if (rowId != null) {
            // the stanza id, by which receipts and recalls name the message
            MessageStore.getInstance().updateMsgId(rowId, message.getPacketID());
        }
        ReceiptManager.getInstance().trackSent(chat, message, chatMessage);
        if (chat.canSend()) {
            SessionManager.getInstance().sendPacket(message);
            if (rowId != null) {
                MessageStore.getInstance().updateSent(Collections.singleton(rowId), System.currentTimeMillis());
            }
        }
        // otherwise it stays unsent in the store and goes out when the session starts
    }

    /**
     * Sends the stored one-to-one messages that could not be sent before; a file waits for its
     * upload, and one the server refused is not sent again.
     */
    private void sendUnsent() {
        for (Chat chat : getChats()) {
            if (chat instanceof ChatSession) {
                for (ChatMessage message : MessageStore.getInstance().getUnsentOutgoing(chat.getJid())) {
                    if (!message.hasPriority() && !message.isError()) {
                        send(chat, message);
                    }
                }
            }
        }
    }

    /**
     * The file of a message was uploaded: its body now carries the address; it is stored and sent.
     */
    public void updateMessageText(String jid, long rowId, String text) {
        MessageStore.getInstance().updateText(rowId, text);
        ChatMessage message = new ChatMessage(getChat(jid), "0", null, text, null, new Date(), null, false, 0, 0,
                false, 0, 0, 0, false, false);
        message.setRowId(rowId);
        send(getChat(jid), message);
        reloadConversation(jid);
    }

    /**
     * Tells the screens that the conversation with jid changed; newMessage when a message came in.
     */
    public void notifyChanged(String jid, boolean newMessage) {
        Globals.getInstance().sendBroadcast(new Intent(REFRESH_ACTION));
        Globals.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Refreshable screen : new ArrayList<Refreshable>(
                        Globals.getInstance().getRegistered(Refreshable.class))) {
                    screen.refresh();
                }
            }
        });
    }

    public void updateChat(String jid) {
        notifyChanged(jid, false);
    }

    public void reloadConversation(String jid) {
        Chat chat = findChat(jid);
        if (chat != null) {
            chat.refreshMessages();
        }
    }

    /**
     * The conversation screen was left; pending changes are written.
     */
    public void flush() {
        long now = System.currentTimeMillis();
        for (Chat chat : getChats()) {
            if (chat.isVisible()) {
                MessageStore.getInstance().markIncomingRead(chat.getJid(), now);
            }
        }
    }

    public boolean isArchived(String jid) {
        synchronized (archived) {
            return archived.contains(jid);
        }
    }

    /**
     * Hides the conversation from the active chats (true) or shows it again.
     */
    public void setArchived(String jid, boolean value) {
        synchronized (archived) {
            if (value) {
                archived.add(jid);
            } else {
                archived.remove(jid);
            }
        }
        Chat chat = findChat(jid);
        if (chat != null) {
            chat.setActive(!value);
        }
        notifyChanged(jid, false);
    }

    public void unarchive(Chat chat) {
        setArchived(chat.getJid(), false);
    }

    /**
     * The chats archived with their messages kept, by JID: not listed at the next start until a
     * new message lists them again.
     */
    private static SharedPreferences archivedChats() {
        return Globals.getInstance().getSharedPreferences("com.sysaro.android.archived_chats", Context.MODE_PRIVATE);
    }

    /**
     * A roster entry was loaded: its conversation is listed again if it has messages and is not
     * archived.
     */
    public void restoreArchive(String jid) {
        if (MessageStore.getInstance().hasMessages(jid) && !archivedChats().contains(jid)) {
            ensureChat(jid);
        }
    }

    /**
     * A stored notification names jid: its conversation is listed.
     */
    public void restoreChat(String jid) {
        ensureChat(jid);
    }

    /**
     * Removes the conversation and, with deleteHistory, its messages.
     */
    public void removeChat(String jid, boolean deleteHistory) {
        synchronized (chats) {
            chats.remove(jid);
        }
        if (deleteHistory) {
            MessageStore.getInstance().deleteByUser(jid);
        } else {
            archivedChats().edit().putBoolean(jid, true).apply();
        }
        NotificationHelper.getInstance().removeConversation(jid);
        notifyChanged(jid, false);
    }

    public void removeChat(String jid) {
        removeChat(jid, true);
    }

    /**
     * Deletes the messages of jid and forgets its conversation (a refused contact).
     */
    public void deleteArchive(String jid) {
        removeChat(jid, true);
    }

    public void clearHistory(String jid) {
        MessageStore.getInstance().deleteByUser(jid);
        reloadConversation(jid);
    }

    /**
     * Archives every conversation, or deletes them with their messages when delete is true.
     */
    public void clearChats(boolean delete) {
        for (Chat chat : getChats()) {
            removeChat(chat.getJid(), delete);
        }
    }

    public void deleteMessage(ChatMessage message) {
        MessageStore.getInstance().deleteByIds(Collections.singleton(message.getRowId()));
        reloadConversation(message.getThread().getJid());
    }

    /**
     * The server confirmed a message: the conversation's last delivered row.
     */
    public void updateLastRowId(String jid, Long rowId) {
        if (rowId != null) {
            MessageStore.getInstance().updateDelivered(Collections.singleton(rowId), System.currentTimeMillis());
        }
        notifyChanged(jid, false);
    }

    /**
     * Writes the conversation with jid as an HTML file named name and returns it.
     */
    public File exportChat(String jid, String name) throws IOException {
        File file = new File(Globals.getInstance().getDocumentsDir(), name);
        String peer = RosterManager.getInstance().getDisplayName(jid);
        String me = Globals.getInstance().getUserName();
        boolean room = MucManager.getInstance().isRoom(jid);
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        Cursor cursor = MessageStore.getInstance().queryMessages(jid, room);
        try {
            out.write("<html><head><meta charset=\"utf-8\"><title>" + TextUtils.htmlEncode(peer)
                    + "</title></head><body>\n");
            // the cursor is newest first
            for (boolean row = cursor.moveToLast(); row; row = cursor.moveToPrevious()) {
                String sender = MessageStore.getIncoming(cursor) ? peer : me;
                if (room) {
                    sender = MessageStore.getResource(cursor);
                }
                out.write("<p><b>" + TextUtils.htmlEncode(String.valueOf(StringUtils.formatDate(MessageStore.getTimestamp(cursor))))
                        + " " + TextUtils.htmlEncode(String.valueOf(sender)) + "</b>: "
                        + TextUtils.htmlEncode(MessageStore.getText(cursor)) + "</p>\n");
            }
            out.write("</body></html>\n");
        } finally {
            cursor.close();
            out.close();
        }
        return file;
    }

    public boolean hasMessage(String jid) {
        return MessageStore.getInstance().hasMessages(jid);
    }

    private ChatMessage latest(String jid) {
        Chat chat = findChat(jid);
        return chat == null ? null : MessageStore.getInstance().getLatestMessage(chat);
    }

    /**
     * The text of the last message with jid; null for none.
     */
    public String getLastMessage(String jid) {
        ChatMessage message = latest(jid);
        return message == null ? null : message.getBody();
    }

    public Date getLastMessageTime(String jid) {
        ChatMessage message = latest(jid);
        return message == null ? null : message.getDate();
    }

    public Date getLastActivity(String jid) {
        return getLastMessageTime(jid);
    }

    /**
     * The last message's text as shown in the contact list; "" for none.
     */
    public String getStatus(String jid) {
        String text = getLastMessage(jid);
        return text == null ? "" : text;
    }

    public boolean isIncoming(String jid) {
        ChatMessage message = latest(jid);
        return message != null && message.isIncoming();
    }

    public boolean isSent(String jid) {
        ChatMessage message = latest(jid);
        return message != null && message.isSent();
    }

    public boolean isRead(String jid) {
        ChatMessage message = latest(jid);
        return message != null && message.isRead();
    }

    public boolean isRetracted(String jid) {
        ChatMessage message = latest(jid);
        return message != null && message.isSeen();
    }

    /**
     * Whether the last message could not be delivered.
     */
    public boolean isDeleted(String jid) {
        ChatMessage message = latest(jid);
        return message != null && message.isError();
    }

    @Override
    public void handlePacket(Channel channel, String address, l packet) {
        if (address == null || !(packet instanceof h) || MucManager.getInstance().isRoom(address)) {
            return;
        }
        // a stanza without a text (a receipt, a chat state, a server notice) opens no conversation
        Chat chat = ((h) packet).c() == null ? findChat(address) : getChat(address);
        if (chat != null) {
            chat.enqueue(address, packet);
        }
    }

    @Override
    public void onSessionStart(String account) {
        sendUnsent();
    }

    @Override
    public void onSessionEnd(String account) {
    }

    @Override
    public void onDisconnected() {
        for (Chat chat : getChats()) {
            chat.onStop();
        }
    }

    /**
     * Lists the conversations that have stored messages, but the archived ones.
     */
    @Override
    public void onLoad() {
        for (String jid : MessageStore.getInstance().getUsers()) {
            if (!MucManager.getInstance().isRoom(jid) && !archivedChats().contains(jid)) {
                getChat(jid).setActive(true);
            }
        }
    }
}
