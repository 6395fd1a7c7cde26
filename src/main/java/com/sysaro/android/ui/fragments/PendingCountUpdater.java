package com.sysaro.android.ui.fragments;

import org.jivesoftware.smack.c.y;

import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;

/**
 * Counts the pending requests, shows the count on the first tab and clears the counts of the other tabs.
 */
final class PendingCountUpdater implements Runnable {
	/**
	 * The fragment's activity is used to post the result back to the UI thread.
	 */
	final AllRequestsFragment fragment;
	
	 PendingCountUpdater(AllRequestsFragment f) {
		this.fragment = f;
	}

	/**
	 * The count is the number of subscribed roster entries whose subscription is y.from, plus the
	 * incoming rows in ApprovalTable. For example, 2 matching contacts and 3 incoming approvals
	 * show 5.
	 */
	public final void run() {
		int n, n2;
		n = 0;
		
		for (RosterContact contact : RosterManager.getInstance().getSubscribedEntries()) {
			if (contact.getSubscription() == y.from) {
				n++;
			}
		}
		
        n2 = n + ApprovalTable.getInstance().countIncoming();
        
        // Tab views must only be touched on the UI thread, so the total is handed to
        // TabCountsUpdater there.
        fragment.activity.runOnUiThread(new TabCountsUpdater(this, n2));
	}
}
