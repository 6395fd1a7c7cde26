package com.sysaro.android.ui;

import com.sysaro.android.muc.room.Community;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Queries one page of 15 communities, fills the activity's row list, and posts the UI update
 * through runOnUiThread.
 */
final class CommunityPageLoader implements Runnable {

    private final int page;
    final CommunityListActivity activity;

    CommunityPageLoader(final CommunityListActivity activity, final int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        // Page 0 starts the list afresh, so earlier rows are dropped before appending.
        if (page == 0) {
            activity.communities.clear();
        }
        final ArrayList<Community> queryCommunities = activity.dataHolder.searchCommunities(activity.searchQuery,
                activity.sortField, page, 15);
        // Communities with no members get no row. The updater still receives the full result, so
        // the page-size check counts them.
        for (Community community:queryCommunities){
            if (community.memberCount>0){
                HashMap<String, String> item = new HashMap<>();
                item.put("GroupName", community.getName());
                item.put("CID", community.getCid());
                item.put("JID", community.getJid());
                item.put("Members", community.memberCount + " MEMBERS");
                item.put("Created", community.getCreated() + "");
                activity.communities.add(item);
            }
        }
        activity.pageOffset = page;
        activity.runOnUiThread(new GroupListUiUpdater(this, queryCommunities));

    }
}
