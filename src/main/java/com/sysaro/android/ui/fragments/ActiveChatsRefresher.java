/*
 * Rebuilds the active-chats fragment's lists. It walks the archived chats newest first and keeps
 * active ones that match the search query. It splits them into room chats and other chats, and
 * adds every kept chat to a combined list. It then collects active broadcasts whose title matches
 * the query. The lists go to the fragment's four adapters. The refresh flags are reset under the
 * fragment's lock, and an ActiveChatsEmptyStateUpdater is posted to show or hide the empty-state
 * texts.
 */
package com.sysaro.android.ui.fragments;

import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.MucRoom;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.adapters.ChatDateComparator;
import com.sysaro.android.ui.adapters.ChatNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class ActiveChatsRefresher implements Runnable {

    /**
     * Read by ActiveChatsEmptyStateUpdater through this object, so it stays package-visible.
     */
    final ActiveChatsFragment fragment;

    ActiveChatsRefresher(ActiveChatsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        List<Chat> contactItems = new ArrayList<Chat>();
        List<Chat> groupItems = new ArrayList<Chat>();
        List<Chat> comItems = new ArrayList<Chat>();
        ArrayList<Broadcast> communityItems = new ArrayList<Broadcast>();

        // Sorting a new list leaves the order of the manager's own collection untouched.
        ArrayList<Chat> chats = new ArrayList<Chat>(ChatArchiveManager.getInstance().getChats());
        Collections.sort(chats, ChatDateComparator.INSTANCE);

        for (Chat chat : chats) {
            // Any exception while checking one chat drops only that chat; the loop goes on with
            // the next one.
            try {
                if (!chat.isActive())
                    continue;

                if (MucManager.getInstance().hasRoom(chat.getJid())) {
                    MucRoom room = MucManager.getInstance().getRoom(chat.getJid());
                    if (!StringUtils.isEmpty(fragment.searchQuery)) {
                        // A room chat is kept if its subject contains the query, or if the room is
                        // a community and its description does. Only the fields are lowercased, so
                        // the query must already be lower case to match. Example: query "dev" and
                        // subject "Dev Team" give "dev team", which contains it.
                        if ((StringUtils.isEmpty(room.getSubject()) || !room.getSubject().toLowerCase().contains(fragment.searchQuery)) &&
                             (!room.isCommunity() || !room.getDescription().toLowerCase().contains(fragment.searchQuery)))
                            continue;
                    }
                    comItems.add(chat);
                } else {
                    if (!StringUtils.isEmpty(fragment.searchQuery)) {
                        // Other chats match on the roster entry's display name, nickname or status
                        // text.
                        RosterContact entry = RosterManager.getInstance().findEntryByName(chat.getContactJid());
                        if ((StringUtils.isEmpty(entry.getDisplayName()) || !entry.getDisplayName().toLowerCase().contains(fragment.searchQuery)) &&
                            (StringUtils.isEmpty(entry.getNickname()) || !entry.getNickname().toLowerCase().contains(fragment.searchQuery)) &&
                            !entry.getStatusText().toLowerCase().contains(fragment.searchQuery))
                            continue;
                    }
                    groupItems.add(chat);
                }
                // Every matching chat also goes into the combined list
                contactItems.add(chat);

            } catch (Exception e) {
            }
        }

        fragment.allAdapter.setContacts(contactItems);
        fragment.contactsAdapter.setContacts(groupItems);
        fragment.groupsAdapter.setContacts(comItems);

        List<Broadcast> broadcasts = new ArrayList<Broadcast>(BroadcastManager.getInstance().getBroadcasts());
        // Unlike chats, which are ordered by date, broadcasts are ordered by name.
        Collections.sort(broadcasts, ChatNameComparator.INSTANCE);

        for (Broadcast muc : broadcasts) {
            if (!muc.active)
                continue;

            if (!StringUtils.isEmpty(fragment.searchQuery) && !muc.getTitle().toLowerCase().contains(fragment.searchQuery))
                continue;

            communityItems.add(muc);
        }

        fragment.broadcastsAdapter.updateBroadcasts(communityItems);

        // Held so the running and pending flags change together with the check below. lastRefresh
        // is set 0xc8 (200) ms ahead. Queued runs of the fragment are dropped before the pending
        // one is posted, so this leaves at most one queued.
        synchronized (fragment.lock) {
            fragment.lastRefresh = new Date(new Date().getTime() + 0xc8);
            fragment.refreshRunning = false;
            fragment.handler.removeCallbacks(fragment);
            // Run the fragment's refresh again if one was requested meanwhile
            if (fragment.refreshPending)
                fragment.handler.postDelayed(fragment, 0xc8);
        }

        // View.post runs the updater on the UI thread with the four lists built here.
        fragment.allMoreText.post(new ActiveChatsEmptyStateUpdater(this, contactItems,
                groupItems, comItems, communityItems));
    }
}
