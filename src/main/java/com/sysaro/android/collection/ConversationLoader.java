/*
 * Runs on the main thread after rows are read from the database. It appends the restored records
 * to the helper's live list, then asks the chat archive to restore each user's chat.
 */
package com.sysaro.android.collection;

import com.sysaro.android.db.messages.ChatArchiveManager;

import java.util.Collection;

final class ConversationLoader implements Runnable {
    private NotificationHelper owner;
    private final Collection
            <Record> conversations;

    ConversationLoader(
            NotificationHelper owner,
            Collection<Record> conversations) {
        this.owner = owner;
        this.conversations = conversations;
    }

    public final void run() {
        owner.conversations.addAll(conversations);

        for (final Record conversation : conversations) {
            ChatArchiveManager.getInstance()
                    .restoreChat(conversation.getUser());
        }
    }
}
