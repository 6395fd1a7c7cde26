/*
 * When a() is called, clears the community list's stored search query and calls
 * loadCommunities(0), so the list reloads with no query set. It returns false.
 */
package com.sysaro.android.ui;

import android.support.v7.widget.U;

final class CommunitySearchCloseListener implements U {

    private CommunityListActivity communityActivity;

    CommunitySearchCloseListener(CommunityListActivity communityActivity) {
        this.communityActivity = communityActivity;
    }

    @Override
    public final boolean a() {
        this.communityActivity.searchQuery = null;
        this.communityActivity.loadCommunities(0);
        return false;
    }
}
