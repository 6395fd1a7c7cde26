/*
 * Deletes every stored notification row when archive mode stops storing.
 */
package com.sysaro.android.collection;

final class ClearStoredTask implements Runnable {
    ClearStoredTask(NotificationHelper context) {
    }

    public final void run() {
        NotificationDatabase.
                getInstance().clear();
    }
}
