/*
 * Deletes the saved row for one user when its task runs, after that conversation has been removed
 * from the in-memory list.
 */
package com.sysaro.android.collection;

final class RemoveConversationTask implements Runnable {
    private final String user;

    RemoveConversationTask
            (NotificationHelper context, String user) {
        this.user = user;
    }

    public final void run() {
        NotificationDatabase.
                getInstance().deleteNotifications(user);
    }
}
