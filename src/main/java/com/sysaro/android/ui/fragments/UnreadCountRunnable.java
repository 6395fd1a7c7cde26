package com.sysaro.android.ui.fragments;

import com.sysaro.android.core.db.messages.UnreadCounts;

final class UnreadCountRunnable implements Runnable {

    final ActiveChatsFragment fragment;

    UnreadCountRunnable(ActiveChatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        int personalCount = UnreadCounts.getInstance().countUnread("personal");
        int adGroupCount = UnreadCounts.getInstance().countUnread("group");
        int adCommunityCount = UnreadCounts.getInstance().countUnread("community");
        fragment.activity.runOnUiThread(new ActiveChatsTabUpdater(this, personalCount, adGroupCount, adCommunityCount));
    }
}
