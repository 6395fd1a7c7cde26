/*
 * Deletes every stored notification row when all conversations are cleared.
 */
package com.sysaro.android.collection;

final class ClearAllTask implements Runnable {
    ClearAllTask(NotificationHelper context) {
    }

    public final void run() {
        NotificationDatabase.
                getInstance().clear();
    }
}
