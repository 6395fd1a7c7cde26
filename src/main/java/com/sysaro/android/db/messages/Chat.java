package com.sysaro.android.db.messages;

import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.core.sound.chat.ChatSettingsStore;
import com.sysaro.android.network.Channel;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.Contact;

import java.util.Date;

import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.l;

/**
 * One conversation: a one-to-one chat ({@link ChatSession}) or a room. ChatArchiveManager hands
 * out chats and routes incoming stanzas to {@link #enqueue(String, l)}; messages are stored in
 * {@link MessageStore}.
 */
public abstract class Chat extends Contact {

    private String thread;
    private boolean active;
    private boolean visible;
    private int unreadCount;
    private boolean firstMessage = true;
    private boolean outgoing;
    private Date lastActivity;

    protected Chat(String jid) {
        super(jid);
    }

    /**
     * The message type of this conversation's stanzas.
     */
    public abstract k getType();

    /**
     * Stores an outgoing message with the given body and transfer state (0 for a file being sent,
     * -1 for none) and returns it.
     */
    protected abstract ChatMessage createMessage(String body, int fileState);

    /**
     * The JID messages are addressed to; the bare JID unless a resource is known.
     */
    public String getFullJid() {
        return bareJid;
    }

    /**
     * The contact's user ID (its JID's local part), by which the roster finds it.
     */
    public String getContactJid() {
        return user;
    }

    /**
     * The account this conversation belongs to.
     */
    public String getAccount() {
        return SessionManager.getInstance().getAccount();
    }

    public final String getThread() {
        return thread;
    }

    protected final void updateThread(String thread) {
        this.thread = thread;
    }

    /**
     * Newest activity first: the time of the last message, null for none.
     */
    public Date getSortKey() {
        return lastActivity;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Whether the next notified message is the first of a series (no unread ones before it).
     */
    public boolean isFirstMessage() {
        return firstMessage;
    }

    /**
     * Whether the last message was ours.
     */
    public boolean isOutgoing() {
        return outgoing;
    }

    /**
     * Whether the conversation is shown among the active chats: it was opened or has a new
     * message, and is not archived.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Whether the conversation is open on the screen, so its new messages are read at once.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Opens the conversation: it becomes active and visible, and its unread messages are read.
     */
    public void activate() {
        active = true;
        visible = true;
        unreadCount = 0;
        firstMessage = true;
        onActivate();
    }

    /**
     * The conversation's screen was left; it stays among the active chats.
     */
    public void deactivate() {
        visible = false;
        onDeactivate();
    }

    /**
     * Shows the conversation among the active chats, or takes it off them (archived).
     */
    final void setActive(boolean active) {
        this.active = active;
    }

    protected void onActivate() {
    }

    protected void onDeactivate() {
    }

    /**
     * Whether the session is up, so messages can be sent now.
     */
    @Override
    protected boolean isReady() {
        Channel session = SessionManager.getInstance().getSession();
        return session != null && session.getState().isReady();
    }

    protected boolean canSend() {
        return isReady();
    }

    /**
     * Whether this conversation takes part in chatting at all.
     */
    protected boolean isChatAllowed() {
        return true;
    }

    /**
     * The text as sent on the wire; unchanged here.
     */
    protected String decrypt(String text) {
        return text;
    }

    /**
     * Offered every stanza of this conversation's JID; returns whether the chat takes it.
     */
    protected boolean enqueue(String account, l packet) {
        return isChatAllowed();
    }

    /**
     * Called when the session ends.
     */
    protected void onStop() {
    }

    /**
     * Drops what the conversation holds for the ended session: its thread id.
     */
    protected final void cleanup() {
        thread = null;
    }

    /**
     * Stores a message of this conversation and returns it.
     *
     * @param packetId the stanza id; "0" for our own outgoing messages
     * @param resource the sender's resource (or room nickname); null for our own
     * @param action a system action instead of a text, or null
     * @param delay the sender's time stamp of an offline or history message, or null
     * @param fileState 0 for a file transfer, -1 for none
     */
    protected final ChatMessage addMessage(String packetId, String resource, String text, MessageAction action,
            Date delay, boolean incoming, boolean notify, boolean unencrypted, boolean offline, boolean burn,
            int fileState) {
        Date now = new Date();
        ChatMessage message = new ChatMessage(this, packetId, resource, text, action, now, delay, incoming, 0, 0,
                false, incoming ? now.getTime() : 0, 0, fileState, false, false);
        // with the chat's "Save history" off, the message is not stored
        if (ChatSettingsStore.getInstance().isSaveHistory(bareJid)) {
            long rowId = MessageStore.getInstance().insertMessage(bareJid, packetId, null, resource == null ? "" : resource,
                    text == null ? "" : text, action, now, delay, incoming, 0, incoming ? now.getTime() : 0, 0, false,
                    fileState);
            message.setRowId(rowId);
        }
        message.setNote(packetId);
        lastActivity = now;
        outgoing = !incoming;
        active = true;
        if (incoming && notify && !visible) {
            firstMessage = unreadCount == 0;
            unreadCount++;
        }
        // an open chat notifies too when its "Notify in an open chat" is on
        if (incoming && notify && (!visible || ChatSettingsStore.getInstance().isVisibleInChat(bareJid))) {
            NotificationHelper.getInstance().addMessage(message, true);
        }
        if (incoming) {
            notifyChatUpdated();
        }
        return message;
    }

    /**
     * Stores a message sent by us from another client (a room echoes it back): outgoing, with the
     * given time.
     */
    protected final ChatMessage addMessage(String packetId, String resource, String text, Date delay,
            boolean incoming, boolean notify, boolean unencrypted, int fileState) {
        return addMessage(packetId, resource, text, null, delay, incoming, notify, unencrypted, false, false,
                fileState);
    }

    /**
     * Stores a room event (join, kick, new nickname, ...) said by sender, with its text.
     */
    protected final void storeAction(String packetId, String sender, String text, MessageAction action) {
        addMessage(packetId, sender, text, action, null, true, false, false, false, false, -1);
    }

    /**
     * The conversation's stored messages changed: the screens reload them from the store.
     */
    public void refreshMessages() {
        refreshChat();
    }

    /**
     * Tells the screens that the conversation changed.
     */
    protected final void refreshChat() {
        ChatArchiveManager.getInstance().notifyChanged(bareJid, false);
    }

    /**
     * Tells the screens that a new message arrived.
     */
    protected final void notifyChatUpdated() {
        ChatArchiveManager.getInstance().notifyChanged(bareJid, true);
    }
}
