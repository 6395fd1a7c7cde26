package com.sysaro.android.core.db.messages;

import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.muc.room.BroadcastEntry;

/**
 * Unread messages by kind of chat: "personal", "group", "community", or null for all.
 */
public final class UnreadCounts {

    private static final UnreadCounts instance = new UnreadCounts();

    public static UnreadCounts getInstance() {
        return instance;
    }

    private UnreadCounts() {
    }

    public int countUnread(String category) {
        int count = 0;
        for (Chat chat : ChatArchiveManager.getInstance().getChats()) {
            if (category == null || category.equals(categoryOf(chat))) {
                count += chat.getUnreadCount();
            }
        }
        return count;
    }

    /**
     * "community", "group" or "personal".
     */
    public static String categoryOf(Chat chat) {
        if (chat instanceof BroadcastEntry) {
            return ((BroadcastEntry) chat).isCommunity() ? "community" : "group";
        }
        return "personal";
    }
}
