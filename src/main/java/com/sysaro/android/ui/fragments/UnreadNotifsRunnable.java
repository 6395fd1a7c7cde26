package com.sysaro.android.ui.fragments;

import com.sysaro.android.core.db.messages.UnreadCounts;
import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.core.roster.RosterNotifications;
import com.sysaro.android.entity.MenuContent;

import org.jivesoftware.smack.c.y;

final class UnreadNotifsRunnable implements Runnable {

    final NavigationDrawerFragment fragment;

    UnreadNotifsRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        int rosterCount = 0;
        for (RosterContact entry : RosterManager.getInstance().getSubscribedEntries()) {
            if (entry.getSubscription() == y.from) {
                ++rosterCount;
            }
        }

        MenuContent.MENUS.get(0).unreadNotifs = UnreadCounts.getInstance().countUnread(null);
        MenuContent.MENUS.get(1).unreadNotifs = RosterNotifications.getInstance().countUnread(null);
        MenuContent.MENUS.get(2).unreadNotifs = rosterCount + ApprovalTable.getInstance().countIncoming();
        fragment.activity.runOnUiThread(new AdapterRefreshRunnable(this));
    }

}
