package com.sysaro.android.ui;

import android.widget.Toast;

/**
 * Tells the user that the join request failed for another reason.
 */
final class JoinFailedRunnable implements Runnable {
    private JoinCommunityRunnable task;

    JoinFailedRunnable(JoinCommunityRunnable task) {
        this.task = task;
    }

    public final void run() {
        Toast.makeText(this.task.activity, "Cannot join the group, try again later", Toast.LENGTH_SHORT).show();
    }
}
