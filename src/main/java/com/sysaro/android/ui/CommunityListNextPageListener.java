/*
 * On click, requests the page after the activity's current pageOffset, for example page 3 when
 * pageOffset is 2.
 */
package com.sysaro.android.ui;

import android.view.View;

final class CommunityListNextPageListener implements View.OnClickListener {
	private CommunityListActivity activity;
	
	CommunityListNextPageListener(final CommunityListActivity context){
		this.activity = context;
	}
	
	@Override
	public final void onClick(View v){
		this.activity.loadCommunities((activity.pageOffset + 1));
	}
}
