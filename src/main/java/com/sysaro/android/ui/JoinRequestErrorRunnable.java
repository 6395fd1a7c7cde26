package com.sysaro.android.ui;

import android.widget.Toast;

/**
 * Tells the user that the server refused the join request.
 */
final class JoinRequestErrorRunnable implements Runnable {
    private JoinCommunityRunnable task;

    JoinRequestErrorRunnable(JoinCommunityRunnable task) {
        this.task = task;
    }

    public final void run() {
        Toast.makeText(this.task.activity, "Join request failed, try again later", Toast.LENGTH_SHORT).show();
    }
}
