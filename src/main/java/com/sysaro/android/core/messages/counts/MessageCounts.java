package com.sysaro.android.core.messages.counts;

import com.sysaro.android.core.db.messages.UnreadCounts;
import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;

/**
 * How many chats of a kind ("personal", "group", "community") have unread messages.
 */
public final class MessageCounts {

    private static final MessageCounts instance = new MessageCounts();

    public static MessageCounts getInstance() {
        return instance;
    }

    private MessageCounts() {
    }

    public int countByCategory(String category) {
        int count = 0;
        for (Chat chat : ChatArchiveManager.getInstance().getChats()) {
            if (chat.getUnreadCount() > 0 && category.equals(UnreadCounts.categoryOf(chat))) {
                count++;
            }
        }
        return count;
    }
}
