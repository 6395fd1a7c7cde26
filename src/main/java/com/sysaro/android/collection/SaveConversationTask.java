/*
 * Carries a snapshot of one conversation's user, message id, text, time and count to the task
 * runner. It then writes the snapshot as that user's single row, replacing any earlier row.
 */
package com.sysaro.android.collection;

import java.util.Date;

final class SaveConversationTask implements Runnable {
    private final String user;
    private final String msgId;
    private final String text;
    private final Date timestamp;
    private final int count;

    SaveConversationTask
            (NotificationHelper context,
             String user, String msgId,
             String text, Date timestamp,
             int count) {
        this.user = user;
        this.msgId = msgId;
        this.text = text;
        this.timestamp = timestamp;
        this.count = count;
    }

    public final void run() {
        NotificationDatabase.
                getInstance().saveNotification(user,
                msgId, text, timestamp, count);
    }
}
