/*
 * Sets the four "more" text views of the active-chats fragment from the lists built by one
 * refresh. While a search query is set, each view is shown only when its list is empty and hidden
 * otherwise. With no query, all four are hidden. ActiveChatsRefresher builds this with its lists
 * and posts it through a view, so the visibility changes run on the UI thread.
 */
package com.sysaro.android.ui.fragments;

import android.view.View;

import com.sysaro.android.emoji.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class ActiveChatsEmptyStateUpdater implements Runnable {

    /**
     * Gives access to the fragment, whose search query and text views are read when run executes.
     */
    private ActiveChatsRefresher owner;
    private final List contacts;
    private final List groups;
    private final List communities;
    private final ArrayList chats;

    ActiveChatsEmptyStateUpdater(ActiveChatsRefresher owner,
                                 List contacts, List groups, List communities, ArrayList chats) {
        this.owner = owner;
        this.contacts = contacts;
        this.groups = groups;
        this.communities = communities;
        this.chats = chats;
    }

    @Override
    public final void run()
    {
        // The query is read again at run time, not when the lists were built, so a query changed
        // in between picks the branch. Example: with a query set and the groups list empty,
        // contactsMoreText becomes visible.
        if (!StringUtils.isEmpty(owner.fragment.searchQuery)) {
            if (contacts.size() > 0)
                owner.fragment.allMoreText.setVisibility(View.GONE);
            else
                owner.fragment.allMoreText.setVisibility(View.VISIBLE);

            if (groups.size() > 0)
                owner.fragment.contactsMoreText.setVisibility(View.GONE);
            else
                owner.fragment.contactsMoreText.setVisibility(View.VISIBLE);

            if (communities.size() > 0)
                owner.fragment.groupsMoreText.setVisibility(View.GONE);
            else
                owner.fragment.groupsMoreText.setVisibility(View.VISIBLE);

            if (chats.size() > 0)
                owner.fragment.broadcastsMoreText.setVisibility(View.GONE);
            else
                owner.fragment.broadcastsMoreText.setVisibility(View.VISIBLE);
        } else {
            owner.fragment.allMoreText.setVisibility(View.GONE);
            owner.fragment.contactsMoreText.setVisibility(View.GONE);
            owner.fragment.groupsMoreText.setVisibility(View.GONE);
            owner.fragment.broadcastsMoreText.setVisibility(View.GONE);
        }
    }
}
