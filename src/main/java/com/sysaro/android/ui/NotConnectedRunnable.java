package com.sysaro.android.ui;

import android.widget.Toast;

/**
 * Tells the user that the join request was not sent for want of a connection.
 */
final class NotConnectedRunnable implements Runnable {
    private JoinCommunityRunnable task;

    NotConnectedRunnable(JoinCommunityRunnable task) {
        this.task = task;
    }

    public final void run() {
        Toast.makeText(this.task.activity, "Not connected, try again later", Toast.LENGTH_SHORT).show();
    }
}
