/*
 * Stores a submitted search string on the community list activity and reloads it through
 * loadCommunities(0). The other callback, b, ignores its argument and does nothing, and both
 * callbacks return false.
 */
package com.sysaro.android.ui;

import android.support.v7.widget.V;

final class CommunitySearchListener implements V {

    private CommunityListActivity communityActivity;

    CommunitySearchListener(CommunityListActivity communityActivity) {
        this.communityActivity = communityActivity;
    }

    @Override
    public final boolean a(String query) {
        this.communityActivity.searchQuery = query;
        this.communityActivity.loadCommunities(0);
        return false;
    }

    @Override
    public final boolean b(String s) {
        return false;
    }
}
