/*
 * Shows a short toast on the join task's activity saying the group was not found;
 * JoinCommunityRunnable posts it to the UI thread.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

final class GroupNotFoundRunnable implements Runnable {

    private JoinCommunityRunnable task;
	
	GroupNotFoundRunnable(JoinCommunityRunnable task) {
		
		this.task = task;
	}
	
    public final void run() {
        Toast.makeText(this.task.activity, "Cannot find the group, try another group ID", Toast.LENGTH_SHORT).show();
    }
}
