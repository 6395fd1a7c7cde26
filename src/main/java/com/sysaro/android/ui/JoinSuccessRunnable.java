/*
 * Runs on the UI thread after a join request has gone out. It toasts the target group, sets result
 * -1 (RESULT_OK) and closes the activity.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

final class JoinSuccessRunnable implements Runnable {
	
    private JoinCommunityRunnable task;
    private final String groupId;
	
	JoinSuccessRunnable(JoinCommunityRunnable task, String groupId) {
		
		this.task = task;
		this.groupId = groupId;
		
	}
	
	public final void run() {
        Toast.makeText(this.task.activity, "Join request sent to CID@" + this.groupId, Toast.LENGTH_SHORT).show();
        this.task.activity.setResult(-1);
        this.task.activity.finish();
    }
	
}
