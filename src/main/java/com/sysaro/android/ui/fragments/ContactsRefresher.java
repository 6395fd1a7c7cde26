/*
 * Rebuilds all four lists of the contacts fragment in one pass, each filtered by the search query
 * when one is set. The lists are archived chats newest first, roster contacts grouped by roster
 * group, joined and public rooms, and broadcasts. Each list is handed to its adapter as soon as it
 * is built. The run ends by resetting the fragment's refresh state under its lock and reposting
 * the fragment if another refresh was asked for meanwhile.
 */
package com.sysaro.android.ui.fragments;

import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.MucRoom;
import com.sysaro.android.roster.GroupMembership;
import com.sysaro.android.roster.GroupNames;
import com.sysaro.android.roster.Named;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.adapters.ChatDateComparator;
import com.sysaro.android.ui.adapters.ChatListEntry;
import com.sysaro.android.ui.adapters.ChatNameComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

final class ContactsRefresher implements Runnable {

    /**
     * The fragment supplies the query and the adapters, and owns the lock and refresh flags reset
     * at the end.
     */
    private AllContactsFragment owner;

    ContactsRefresher(AllContactsFragment fragment)
    {
        this.owner = fragment;
    }

    @Override
    public final void run()
    {
        // With a query, only active chats that match are kept. Without one, every archived chat is
        // shown, active or not.
        if (!StringUtils.isEmpty(owner.searchQuery)) {
            List<Chat> filteredChats = new ArrayList<Chat>();
            ArrayList<Chat> chats = new ArrayList<Chat>(ChatArchiveManager.getInstance().getChats());
            Collections.sort(chats, ChatDateComparator.INSTANCE);
            for (Chat chat : chats) {
                // Any exception while checking one chat drops that chat; the rest are still
                // checked.
                try {
                    if (!chat.isActive())
                        continue;

                    if (MucManager.getInstance().hasRoom(chat.getJid())) {
                        MucRoom room = MucManager.getInstance().getRoom(chat.getJid());
                        if (!StringUtils.isEmpty(owner.searchQuery)) {
                            // Room chats match on their subject, or on their description for a
                            // community. Only the fields are lowercased, so the query must already
                            // be lower case.
                            if ((StringUtils.isEmpty(room.getSubject()) || !room.getSubject().toLowerCase().contains(owner.searchQuery)) &&
                                    (!room.isCommunity() || !room.getDescription().toLowerCase().contains(owner.searchQuery)))
                                continue;
                        }
                    } else {
                        // Other chats match on the roster entry's display name, nickname or status
                        // text.
                        RosterContact entry = RosterManager.getInstance().findEntryByName(chat.getContactJid());
                        if ((StringUtils.isEmpty(entry.getDisplayName()) || !entry.getDisplayName().toLowerCase().contains(owner.searchQuery)) &&
                                (StringUtils.isEmpty(entry.getNickname()) || !entry.getNickname().toLowerCase().contains(owner.searchQuery)) &&
                                !entry.getStatusText().toLowerCase().contains(owner.searchQuery))
                            continue;
                    }
                    filteredChats.add(chat);

                } catch (Exception e) {
                }
            }

            owner.chatsAdapter.setContacts(filteredChats);
        }
        else {
            ArrayList<Chat> chats = new ArrayList<Chat>(ChatArchiveManager.getInstance().getChats());
            Collections.sort(chats, ChatDateComparator.INSTANCE);
            owner.chatsAdapter.setContacts(chats);
        }


        // A TreeMap keeps the groups ordered by name for the adapter.
        TreeMap<String, ChatListEntry> groups = new TreeMap<String, ChatListEntry>();
        Collection<RosterContact> rosterItems = RosterManager.getInstance().getEntries();
        groups.clear();

        for (RosterContact rosterItem : rosterItems) {
            // A contact is kept when its jid, nickname or status text contains the query.
            if (!StringUtils.isEmpty(owner.searchQuery) && !rosterItem.getJid().toLowerCase().contains(owner.searchQuery) &&
                    !rosterItem.getNickname().toLowerCase().contains(owner.searchQuery) && !rosterItem.getStatusText().toLowerCase().contains(owner.searchQuery))
                continue;

            // Only contacts with a two-way subscription are listed
            if (rosterItem.getSubscription() != org.jivesoftware.smack.c.y.both)
                continue;

            Collection<GroupMembership> rosterGroups = rosterItem.getGroups();
            // Contacts without any group go under the fixed NO_GROUP key, which sorts among the
            // group names by plain string order.
            if (rosterGroups.size() == 0) {
                ChatListEntry g = groups.get("com.sysaro.android.data.NO_GROUP");
                if (g == null)
                    g = new ChatListEntry("com.sysaro.android.data.NO_GROUP", GroupNames.getInstance());

                // Same steps as for named groups below: add the contact, reset, add its presence
                // value, then store the entry back in the map.
                g.addMessage(rosterItem);
                g.reset();
                g.addPresence(rosterItem.getPresence().getValue());
                groups.put("com.sysaro.android.data.NO_GROUP", g);
                continue;
            }
            // A contact in several groups is added to each of them. Example: a contact in Work and
            // Family shows up under both.
            for (Named rosterGroup : rosterGroups) {
                ChatListEntry g = groups.get(rosterGroup.getName());
                if (g == null)
                    g = new ChatListEntry(rosterGroup.getName(), GroupNames.getInstance());
                g.addMessage(rosterItem);
                g.reset();
                g.addPresence(rosterItem.getPresence().getValue());
                groups.put(rosterGroup.getName(), g);
            }
        }
        // Members are sorted by name once all contacts are placed, not on each insert.
        for (ChatListEntry group : groups.values())
            group.sortMessages(ChatNameComparator.INSTANCE);

        owner.contactsAdapter.setGroups(groups);

        ArrayList<BroadcastEntry> rooms = new ArrayList<BroadcastEntry>();
        if (!StringUtils.isEmpty(owner.searchQuery)) {
            // Joined rooms match on name or subject, public rooms on name only. Both kinds end up
            // in one list sorted by name.
            for (BroadcastEntry joinedMuc : MucManager.getInstance().getJoinedRooms()) {
                if (!joinedMuc.getName().toLowerCase().contains(owner.searchQuery) && (StringUtils.isEmpty(joinedMuc.getSubject()) || !joinedMuc.getSubject().toLowerCase().contains(owner.searchQuery)))
                    continue;
                rooms.add(joinedMuc);
            }
            for (BroadcastEntry publicMuc : MucManager.getInstance().getPublicRooms()) {
                if (publicMuc.getName().toLowerCase().contains(owner.searchQuery))
                    rooms.add(publicMuc);
            }
        }
        else {
            rooms.addAll(MucManager.getInstance().getJoinedRooms());
            rooms.addAll(MucManager.getInstance().getPublicRooms());
        }
        Collections.sort(rooms, ChatNameComparator.INSTANCE);

        owner.groupsAdapter.updateContacts(rooms);

        ArrayList<Broadcast> comList = new ArrayList<Broadcast>();
        if (!StringUtils.isEmpty(owner.searchQuery)) {
            // Every broadcast is considered here, inactive ones too, unlike the active-chats list.
            for (Broadcast com : BroadcastManager.getInstance().getBroadcasts()) {
                if (com.getTitle().toLowerCase().contains(owner.searchQuery))
                    comList.add(com);
            }
        } else {
            comList.addAll(BroadcastManager.getInstance().getBroadcasts());
        }

        Collections.sort(comList, ChatNameComparator.INSTANCE);
        owner.broadcastsAdapter.updateBroadcasts(comList);

        // Same hand-off as the active-chats refresh, but with REFRESH_DELAY. lastRefresh is pushed
        // that far ahead, queued runs of the fragment are dropped, and one run is posted only if a
        // refresh is pending.
        synchronized (owner.lock) {
            owner.lastRefresh = new Date(new Date().getTime() + AllContactsFragment.REFRESH_DELAY);
            owner.refreshing = false;
            owner.handler.removeCallbacks(owner);
            // Run the fragment's refresh again if one was requested meanwhile
            if (owner.refreshPending)
                owner.handler.postDelayed(owner, AllContactsFragment.REFRESH_DELAY);
        }
    }

}
