package com.sysaro.android.ui;

import android.view.View;

/**
 * Click listener that opens dialog 104 of the community list
 *
 */
final class CommunityListCreateListener implements View.OnClickListener {
	private CommunityListActivity activity;
	
	/**
	 * Set activity context
	 * @param context
	 */
	CommunityListCreateListener(final CommunityListActivity context) {
		this.activity = context;
	}
	
	@Override
	public final void onClick(final View v) {
		// Every click passes the same dialog id, 104, to the activity that owns this listener.
		this.activity.showCommunityDialog(104);
	}
}
