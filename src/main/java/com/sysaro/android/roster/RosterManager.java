/*
 * Keeps the in-memory roster: contacts by address, groups by name, and a map of contacts whose
 * subscription is from, to or none. Roster packets accepted by handlePacket are queued and handled
 * one by one on a private single-thread executor by processRoster. That method compares each
 * packet's items with the maps, updates them, and reports the changes to listeners. Storage writes
 * are not done inline: group and contact additions and removals go onto pending lists, whose flush
 * tasks are submitted through Globals. onLoad fills the maps from the DAOs, and connection
 * callbacks reset flags and mark entries.
 */
package com.sysaro.android.roster;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.core.alarm.ConnectionStateListener;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.SessionReady;
import com.sysaro.android.core.muc.event.MucEventListener;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.network.Channel;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.network.PresenceListener;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.UserFeed;

import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.v;
import org.jivesoftware.smack.c.w;
import org.jivesoftware.smack.c.y;
import org.jivesoftware.smack.f.q;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RosterManager implements android.support.v4.content.h, ConnectionStateListener,
		PresenceListener, ConnectionListener, MucEventListener,
		RosterPresenceListener, com.sysaro.android.core.OnLoadListener {
	private static final RosterManager INSTANCE = new RosterManager();

	static {
		// Runs after INSTANCE is assigned, because static initializers run in textual order, so
		// the registered object is never null.
		Globals.getInstance().register(INSTANCE);
	}

	/**
	 * Groups keyed by name; a group stays here while at least one contact in entriesByJid holds a
	 * membership in it.
	 */
	private final ConcurrentHashMap<String, RosterGroup> entriesByGroup;

	/**
	 * Every known contact keyed by its address; lookups, the group rename and removal requests,
	 * and the full-listing check in processRoster all read this map.
	 */
	private final ConcurrentHashMap<String, RosterContact> entriesByJid;

	/**
	 * Subset of entriesByJid holding contacts whose subscription is from, to or none;
	 * processRoster takes a contact out once its item says both.
	 */
	private final ConcurrentHashMap<String, RosterContact> subscribedEntries;

	/**
	 * Set by onStateChanged and cleared by processRoster and onDisconnected; while it is set, the
	 * next processed packet is treated as a full listing.
	 */
	private boolean rosterLoaded;

	/**
	 * One worker thread, so roster packets are processed in arrival order and one at a time.
	 */
	private ExecutorService executor = null;

	/**
	 * Set when handlePacket submits a PacketProcessTask and cleared by that task once the queue is
	 * empty; handlePacket submits only while it is false.
	 */
	boolean processing = false;

	/**
	 * pendingPackets, and each list below with its flag, is guarded by the list's own monitor. In
	 * each list/flag pair below, the flag stays true from submitting a flush task until that task
	 * has emptied the list.
	 */
	final ArrayList<l> pendingPackets = new ArrayList<>();
	boolean flushingAdded = false;
	ArrayList<RosterGroup> pendingAdded = new ArrayList<>();
	boolean flushingRemoved = false;
	ArrayList<RosterGroup> pendingRemoved = new ArrayList<>();
	boolean flushingPresence = false;
	ArrayList<RosterContact> pendingPresence = new ArrayList<>();
	boolean flushingDeleted = false;
	ArrayList<RosterContact> pendingDeleted = new ArrayList<>();

	private RosterManager() {
		executor = Executors.newSingleThreadExecutor();
		// Initial capacity 8, load factor 0.9 and concurrency level 1, which hints that one thread
		// updates the map.
		entriesByGroup = new ConcurrentHashMap<>(8, 0.9f, 1);
		entriesByJid = new ConcurrentHashMap<>(8, 0.9f, 1);
		subscribedEntries = new ConcurrentHashMap<>(8, 0.9F, 1);
		new ConcurrentHashMap<>(8, 0.9F, 1);
		rosterLoaded = false;
	}

	public static RosterManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Read-only views over the live map values: later changes show through, and iteration does not
	 * throw ConcurrentModificationException.
	 */
	public final Collection<RosterContact> getSubscribedEntries() {
		return Collections.unmodifiableCollection(subscribedEntries.values());
	}

	public final Collection<RosterContact> getEntries() {
		return Collections.unmodifiableCollection(entriesByJid.values());
	}

	public final Collection<RosterGroup> getGroups() {
		return Collections.unmodifiableCollection(entriesByGroup.values());
	}

	public final RosterContact findEntry(final String address) {
		return entriesByJid.get(address);
	}

	/**
	 * Lookup order is room, then roster contact, then a SessionReady stub built from the archived
	 * chat if one exists, else from the bare address, so the result is never null.
	 */
	public final Contact getEntryOrStub(final String address) {
		Contact entry;
		entry = MucManager.getInstance().getRoom(address);
		if (entry == null) {
			entry = findEntry(address);
			if (entry == null) {
				final Chat session = ChatArchiveManager.getInstance()
						.findChat(address);
				if (session != null) {
					entry = new SessionReady(session);
				} else {
					entry = new SessionReady(address);
				}
			}
		}
		return entry;
	}

	/**
	 * Updates the map at once and queues the group for saving; a GroupAddFlushTask is submitted
	 * only when none is outstanding, and that task saves every group queued before it clears the
	 * flag.
	 */
	final void addGroup(final RosterGroup group) {
		entriesByGroup.put(group.getName(), group);
		synchronized (pendingAdded) {
			pendingAdded.add(group);
			if (pendingAdded.size() > 0 && !flushingAdded) {
				flushingAdded = true;
				Globals.getInstance().submitTask(new GroupAddFlushTask(this));
			}
		}
	}

	/**
	 * Puts the contact in entriesByJid, and also in subscribedEntries with a menu refresh
	 * broadcast when its subscription is from, to or none; every call queues a presence upsert.
	 */
	final void addEntry(final RosterContact entry) {
		entriesByJid.put(entry.getAddress(), entry);
		if (entry.getSubscription() == y.from
				|| entry.getSubscription() == y.to
				|| entry.getSubscription() == y.none) {
			subscribedEntries.put(entry.getAddress(), entry);
			Globals.getInstance().sendBroadcast(
					new Intent("com.sysaro.android.mainmenu.REFRESH"));
		}
		addToPresenceQueue(entry);
	}

	/**
	 * Removes the contact from both maps and unarchives its chat if archived. It then queues the
	 * contact for DeletedEntryFlushTask, which deletes the stored contact and its messages,
	 * records it in removedEntries for listeners, and broadcasts a menu refresh.
	 */
	private void removeEntry(final RosterContact entryToDelete,
                             final Collection<RosterContact> removedEntries) {
		entriesByJid.remove(entryToDelete.getAddress());

		subscribedEntries.remove(entryToDelete.getAddress());
		// The unarchive happens on the calling thread, before the contact is queued for deletion.
		if (ChatArchiveManager.getInstance().isArchived(
				entryToDelete.getAddress())) {
			ChatArchiveManager.getInstance().unarchive(
					ChatArchiveManager.getInstance().findChat(
							entryToDelete.getAddress()));
		}

		synchronized (pendingDeleted) {
			pendingDeleted.add(entryToDelete);
			if (pendingDeleted.size() > 0 && !flushingDeleted) {
				flushingDeleted = true;
				Globals.getInstance().submitTask(
						new DeletedEntryFlushTask(RosterManager.this));
			}
		}
		removedEntries.add(entryToDelete);
		Globals.getInstance().sendBroadcast(
				new Intent("com.sysaro.android.mainmenu.REFRESH"));
	}

	/**
	 * Drops one membership and records it per contact in removedMemberships, then deletes the
	 * group only if no contact still holds it. Example: contacts A and B both in G; removing A's
	 * membership returns early because B still holds G, and removing B's afterwards removes G from
	 * the map and queues it for EntryRemoveFlushTask.
	 */
	private void removeGroupMembership(final RosterContact entry,
									   final GroupMembership groupMembership,
                                       final Collection<RosterGroup> removedGroups,
                                       final Map<RosterContact, Collection<GroupMembership>> removedMemberships) {
		entry.removeGroup(groupMembership);
		Collection<GroupMembership> groups = removedMemberships.get(entry);
		if (groups == null) {
			groups = new ArrayList<GroupMembership>();
			removedMemberships.put(entry, groups);
		}
		groups.add(groupMembership);
		final RosterGroup group = groupMembership.getGroup();
		// the group is kept while any entry is still a member of it
		for (final RosterContact other : entriesByJid.values()) {
			for (final GroupMembership membership : other.getGroups()) {
				// Compared by identity, so only the same RosterGroup object counts; processRoster
				// reuses the object from entriesByGroup for new memberships, which makes identity
				// match by name.
				if (membership.getGroup() == group) {
					return;
				}
			}
		}
		entriesByGroup.remove(group.getName());

		synchronized (pendingRemoved) {
			pendingRemoved.add(group);
			if (pendingRemoved.size() > 0 && !flushingRemoved) {
				flushingRemoved = true;
				Globals.getInstance().submitTask(
						new EntryRemoveFlushTask(RosterManager.this));
			}
		}
		removedGroups.add(group);
	}

	/**
	 * Live read-only view of group names; names appear and vanish as groups are added or removed.
	 */
	public final Collection<String> getGroupNames() {
		return Collections.unmodifiableCollection(
				((AbstractMap<String, RosterGroup>) entriesByGroup).keySet());
	}

	/**
	 * Uses the contact's display name, or for an address not in the roster the result of q.b on
	 * the address.
	 */
	public final String getDisplayName(final String address) {
		final RosterContact entry = findEntry(address);
		return entry == null ? q.b(address)
				: entry.getDisplayName();
	}

	/**
	 * Returns the jid of the last contact whose klik id equals klikId, since the loop does not
	 * stop at a match, or klikId itself when none match.
	 */
	public final String getNickname(final String klikId) {
		String address = null;
		for (RosterContact contact : getEntries()) {
			if (klikId.equals(contact.getKlikId())) {
				address = contact.getJid();
			}
		}
		return address != null ? address : klikId;
	}
	
	/**
	 * Linear scan that matches on klik id, not display name, returning the first match or null.
	 */
	public final RosterContact findEntryByName(String name) {
		for (RosterContact contact : getEntries()) {
			if (name.equals(contact.getKlikId()))
				return contact;
		}
		return null;
	}

	/**
	 * Resolution order: the display name of the first contact whose klik id equals address.
	 * Failing that, the user's own display name when address is the user's klik id. If that is
	 * also missing or empty, address itself. Example: an unknown id returns the id unchanged.
	 */
	public final String getEntryName(final String address) {
		String entryName = null;
		for (RosterContact contact : getEntries()) {
			if (address.equals(contact.getKlikId())) {
				entryName = contact.getDisplayName();
				break;
			}
		}
		if (entryName == null) {
			if (address.equals(Globals.getInstance().getKlikId()))
				entryName = Globals.getInstance().getDisplayName();

			if (StringUtils.isEmpty(entryName))
				entryName = address;
		}
		return entryName;
	}

	/**
	 * An unknown address gives an empty immutable list rather than null.
	 */
	public final Collection<String> getEntryGroups(final String address) {
		final RosterContact entry = findEntry(address);
		return entry == null ? Collections.<String> emptyList() : entry
				.getGroupNames();
	}

	/**
	 * Sends one item for the address, with an empty name and remove subscription; the maps are not
	 * touched here, since processRoster removes the contact when a remove item arrives for it.
	 */
	public static void removeAccount(final String address) throws AuthException {
		final v request = new v();
		request.a(g.b);
		final w item = new w(address, "");
		item.a(y.remove);
		request.a(item);
		SessionManager.getInstance().send(request);
	}

	/**
	 * Sends the contact's name and full group list unless nothing would change. The skip needs
	 * name equal to the contact's jid and the same group set. Example: current {A,B} and new [B,A]
	 * give equal sizes and an empty difference, so nothing is sent; new [A,A] also has size 2 but
	 * leaves B, so it is sent.
	 */
	public final void updateGroups(final String address, final String name,
			final Collection<String> groups) throws AuthException {
		final RosterContact entry = findEntry(address);
		if (entry == null) {
			// An unknown address fails with the not-found message before anything is sent.
			throw new AuthException(R.string.ENTRY_IS_NOT_FOUND);
		}
		if (entry.getJid().equals(name)) {
			final HashSet<String> currentGroups = new HashSet<String>(
					entry.getGroupNames());
			if (currentGroups.size() == groups.size()) {
				currentGroups.removeAll(groups);
				if (currentGroups.isEmpty()) {
					return;
				}
			}
		}
		final v request = new v();
		request.a(g.b);
		final w item = new w(address, name);
		for (final String group : groups) {
			item.a(group);
		}
		request.a(item);
		SessionManager.getInstance().send(request);
	}

	/**
	 * Each contact that was in the group gets its own request (a roster set holds one item),
	 * listing its remaining groups. Contacts outside the group are left out.
	 */
	public final void removeGroupFromEntries(final String group)
			throws AuthException {
		for (final RosterContact entry : entriesByJid.values()) {
			final HashSet<String> groups = new HashSet<String>(
					entry.getGroupNames());
			// HashSet.remove returns true only when the group was present, which is what selects
			// the contacts to update.
			if (groups.remove(group)) {
				final v request = new v();
				request.a(g.b);
				// The contact's current nickname goes into the item alongside its remaining
				// groups.
				final w item = new w(entry.getAddress(),
						entry.getNickname());
				for (final String g : groups) {
					item.a(g);
				}
				request.a(item);
				SessionManager.getInstance().send(request);
			}
		}
	}

	/**
	 * Equal names send nothing. A null group matches contacts that have no groups, so those
	 * contacts are moved into newName. Each contact gets its own request (a roster set holds one item).
	 */
	public final void renameGroup(final String group, final String newName)
			throws AuthException {
		if (!newName.equals(group)) {
			for (final RosterContact entry : entriesByJid.values()) {
				final HashSet<String> groups = new HashSet<String>(
						entry.getGroupNames());
				// Example: renaming Work to Office for a contact in {Work, Home} sends {Home,
				// Office}, while a contact in {Home} is skipped.
				if (groups.remove(group)
						|| (group == null && groups.isEmpty())) {
					groups.add(newName);
					final v request = new v();
					request.a(g.b);
					final w item = new w(entry.getAddress(),
							entry.getNickname());
					for (final String g : groups) {
						item.a(g);
					}
					request.a(item);
					SessionManager.getInstance().send(request);
				}
			}
		}
	}

	/**
	 * Marks every known contact enabled once the connection is up.
	 */
	@Override
	public final void onConnected() {
		for (final RosterContact entry : entriesByJid.values()) {
			entry.setEnabled(true);
		}
	}

	/**
	 * A state change on a ChatSettings channel arms rosterLoaded and sends a new request object,
	 * so the next processed packet is treated as a full listing; a send failure is only logged.
	 */
	@Override
	public final void onStateChanged(final Channel channel) {
		if (channel instanceof ChatSettings) {
			rosterLoaded = true;
			try {
				SessionManager.getInstance().send(new v());
			} catch (AuthException e) {
				AppLog.logException(this, e);
			}
		}
	}

	/**
	 * Clears the pending mark on contacts, drops queued packets under their lock and disarms
	 * rosterLoaded; a packet that PacketProcessTask has already taken is still processed.
	 */
	@Override
	public final void onDisconnected() {
		for (final RosterContact entry : entriesByJid.values()) {
			entry.setPending(false);
		}
		synchronized (pendingPackets) {
			pendingPackets.clear();
		}
		rosterLoaded = false;
	}

	/**
	 * Applies one roster packet on the executor thread. Each change is recorded in local
	 * collections while the maps and pending queues are updated. At the end all collections go
	 * together to RosterChangeListener instances, and the changed addresses are posted to
	 * RosterListener instances.
	 */
	public final void processRoster(final v iq) {
		// Reads and clears the flag together, so only the first packet after a state change is
		// treated as a full listing.
		final boolean postLoad = rosterLoaded;
		rosterLoaded = false;
		final ArrayList<RosterContact> notListedEntries = new ArrayList<RosterContact>();
		// In a full listing every known contact starts as pending and not listed; each item found
		// takes its contact off the list, and whatever remains is removed after the loop. Example:
		// known A, B and C, and a listing with A and C, removes B.
		if (postLoad) {
			for (final RosterContact entry : entriesByJid.values()) {
				entry.setPending(true);
				notListedEntries.add(entry);
			}
		}
		final ArrayList<ChatListBase> changedUsers = new ArrayList<ChatListBase>();
		final Collection<RosterGroup> addedGroups = new ArrayList<RosterGroup>();
		final Map<RosterContact, String> addedEntries = new HashMap<RosterContact, String>();
		final Map<RosterContact, String> updatedNicknames = new HashMap<RosterContact, String>();
		final Map<RosterContact, Collection<GroupMembership>> addedGroupMemberships = new HashMap<RosterContact, Collection<GroupMembership>>();
		final Map<RosterContact, Collection<GroupMembership>> removedGroupMemberships = new HashMap<RosterContact, Collection<GroupMembership>>();

		final ArrayList<RosterContact> removedEntries = new ArrayList<RosterContact>();
		final ArrayList<RosterGroup> removedGroups = new ArrayList<RosterGroup>();
		for (final w item : iq.d()) {

			// Items whose address comes back null are skipped, with nothing recorded.
			final String address = MediaSessionCompat
					.o(item.a());

			if (address == null) {
				continue;
			}

			// Every item that gets this far is reported as changed, removals included.
			changedUsers.add(new ChatListBase(address));

			RosterContact entry = findEntry(address);
			// A remove item deletes a known contact and ends work on that item; for an unknown
			// address nothing happens beyond the change report.
			if (item.c() == y.remove) {
				if (entry != null) {
					removeEntry(entry, removedEntries);
				}
				continue;
			}
			String nickname = item.b();
			// Null names become the empty string, so the nickname compared and stored below is
			// never null.
			if (nickname == null) {
				nickname = "";
			}

			// New contact: created with the item's subscription and nickname and added through
			// addEntry, which also queues its presence upsert.
			if (entry == null) {
				entry = new RosterContact(address, item.c());
				entry.setNickname(nickname);
				// For a new contact whose item subscription is from, a request notification of
				// kind 3 is shown and a PhoneLookupTask is submitted with the contact's address
				// and klik id.
				if (item.c() == y.from) {
					final String jid = entry.getAddress();
					final String name = entry.getKlikId();

					NotificationHelper.getInstance().showRequestNotification(
							name, null, 3);

					Globals.getInstance().submitTask(
							new PhoneLookupTask(this, jid, name));
				}
				addEntry(entry);
				addedEntries.put(entry, nickname);
			} else {
				// A listed contact leaves the removal candidates; only a nickname that actually
				// differs is recorded in updatedNicknames.
				notListedEntries.remove(entry);
				if (!entry.getNickname().equals(nickname)) {
					entry.setNickname(nickname);
					updatedNicknames.put(entry, nickname);
				}
				// A contact still in subscribedEntries whose item says both leaves the map, a feed
				// entry of type 3 is added and a notification of kind 2 is shown.
				if (item.c() == y.both
						&& subscribedEntries.containsKey(entry.getAddress())) {
					subscribedEntries.remove(entry.getAddress());
					UserFeed feed = new UserFeed(3, entry.getAddress(),
							entry.getDisplayName(), entry.getStatusName(), null,
							null, System.currentTimeMillis());

					PresenceManager.getInstance().addFeed(feed);
					NotificationHelper.getInstance().showRequestNotification(
							entry.getKlikId(), null, 2);

				}
				// A from, to or none item puts the contact back with a menu refresh; both checks
				// test the map, not the stored subscription, so repeating the same state does
				// nothing.
				if ((item.c() == y.from || item.c() == y.to || item
						.c() == y.none)
						&& !subscribedEntries.containsKey(entry.getAddress())) {
					subscribedEntries.put(entry.getAddress(), entry);

					Globals.getInstance().sendBroadcast(
							new Intent("com.sysaro.android.mainmenu.REFRESH"));
				}
				// Known contacts are queued for a presence upsert on every item, even when nothing
				// changed.
				addToPresenceQueue(entry);
			}
			// Group sync: excludedGroups starts as every current membership. Each group named in
			// the item is either matched and taken out of it, or added as a new membership, and
			// whatever is left is removed. Example: memberships {A,B} and item groups [B,C] add C,
			// keep B and remove A.
			final Collection<String> currentGroups = item.e();
			final ArrayList<GroupMembership> excludedGroups = new ArrayList<GroupMembership>(
					entry.getGroups());
			for (final String groupName : currentGroups) {
				final GroupMembership membership = entry.getGroup(groupName);
				if (membership == null) {
					// The existing RosterGroup for a name is reused; a new one is added to the map
					// and queued for saving only the first time a name appears.
					RosterGroup group = entriesByGroup.get(groupName);
					if (group == null) {
						group = new RosterGroup(groupName);
						addGroup(group);
						addedGroups.add(group);
					}
					final GroupMembership newMembership = new GroupMembership(
							group);
					entry.addGroup(newMembership);
					Collection<GroupMembership> groups = addedGroupMemberships
							.get(entry);
					if (groups == null) {
						groups = new ArrayList<GroupMembership>();
						addedGroupMemberships.put(entry, groups);
					}
					groups.add(newMembership);
				} else {
					excludedGroups.remove(membership);
				}
			}
			for (final GroupMembership membership : excludedGroups) {
				removeGroupMembership(entry, membership, removedGroups,
						removedGroupMemberships);
			}
			// Stored after the group sync, for new and known contacts alike.
			entry.setSubscription(item.c());
		}

		// Only non-empty in a full listing: contacts the listing left out are removed and reported
		// as changed.
		for (final RosterContact entry : notListedEntries) {
			changedUsers.add(new ChatListBase(entry.getAddress()));
			removeEntry(entry, removedEntries);
		}

		// Listeners get all seven collections at once, after every map and queue update for this
		// packet is done.
		for (final RosterChangeListener listener : Globals.getInstance()
				.getInstances(RosterChangeListener.class)) {
			listener.onRosterChanged(addedGroups, addedEntries,
					updatedNicknames, addedGroupMemberships,
					removedGroupMemberships, removedEntries, removedGroups);
		}
		notifyRosterChanged(changedUsers);
		// After a full listing, RosterReadyListener instances are told the roster is loaded, and
		// then SessionManager.sendPending is called.
		if (postLoad) {
			for (final RosterReadyListener listener : Globals.getInstance()
					.getInstances(RosterReadyListener.class)) {
				listener.onRosterLoaded();
			}
			SessionManager.getInstance().sendPending();
		}
	}

	@Override
	public final void handlePacket(final Channel channel,
                               final String pType, final l packet) {
		// Only packets from a ChatSettings channel that are instances of v, and whose v() value is
		// not g.d, are queued; a PacketProcessTask is submitted only while processing is false.
		if (channel instanceof ChatSettings) {
			if (packet instanceof v) {
				final v iq = (v) packet;
				if (iq.v() != g.d) {
					synchronized (pendingPackets) {
						pendingPackets.add(packet);
					}
					if (!processing) {
						processing = true;
						executor
								.execute(new PacketProcessTask(this, channel));
					}
				}
			}
		}
	}

	@Override
	public final void onStatusChanged(final String address,
			final String nickname, final String status) {
	}

	/**
	 * Hands the changed users to RosterListener instances on the main thread through
	 * RosterListenerNotifyTask.
	 */
	public final void notifyRosterChanged(
			final Collection<ChatListBase> changedUsers) {
		Globals.getInstance().postOnMainThread(
				new RosterListenerNotifyTask(this, changedUsers));
	}

	/**
	 * Posts a ContactRemovedNotifyTask, as notifyEntryUpdated does for addresses that are not
	 * rooms.
	 */
	public final void notifyEntryAdded(String jid) {
		notifyContactRemoved(jid);

	}

	/**
	 * Room addresses post nothing; any other address posts a ContactRemovedNotifyTask to the main
	 * thread.
	 */
	public final void notifyEntryUpdated(String jid) {
		if (!MucManager.getInstance().isRoom(jid))
			notifyContactRemoved(jid);
	}

	private void notifyContactRemoved(String jid) {
		Globals.getInstance().postOnMainThread(
				new ContactRemovedNotifyTask(this, jid));
	}

	/**
	 * Wraps one address as a single changed user for notifyRosterChanged.
	 */
	public final void notifyEntryChanged(final String address) {
		final ArrayList<ChatListBase> changedUsers = new ArrayList<>();
		changedUsers.add(new ChatListBase(address));
		notifyRosterChanged(changedUsers);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
    @Override
	public final void onLoad() {
		// Groups load first, because loadContacts is given the group map.
		entriesByGroup.putAll(RosterGroupDao.getInstance().loadGroups());
		entriesByJid.putAll(RosterContactDao.getInstance().loadContacts(
				entriesByGroup));
		final ArrayList<RosterGroup> addedGroups = new ArrayList<>(
				entriesByGroup.values());
		final Map<RosterContact, String> addedEntries = new HashMap<>();
		// Every loaded contact has its archive restored and joins subscribedEntries if its
		// subscription is from, to or none; unlike addEntry, nothing is queued for saving and no
		// refresh is broadcast.
		for (final RosterContact entry : entriesByJid.values()) {
			addedEntries.put(entry, entry.nickname);

			ChatArchiveManager.getInstance().restoreArchive(entry.getAddress());

			if (entry.getSubscription() == y.from
					|| entry.getSubscription() == y.to
					|| entry.getSubscription() == y.none) {
				subscribedEntries.put(entry.getAddress(), entry);
			}
		}
		// Listeners receive all groups and contacts as added, with every other collection empty.
		for (final RosterChangeListener listener : Globals.getInstance()
				.getInstances(RosterChangeListener.class)) {
			listener.onRosterChanged(addedGroups, addedEntries,
					new HashMap<RosterContact, String>(),
					new HashMap<RosterContact, Collection<GroupMembership>>(),
					new HashMap<RosterContact, Collection<GroupMembership>>(),
					new ArrayList<RosterContact>(),
					new ArrayList<RosterGroup>());
		}
	}

	/**
	 * Same queue-and-flag pattern as addGroup: a PresenceFlushTask is submitted only when none is
	 * outstanding, and later adds are written by that task.
	 */
	private void addToPresenceQueue(RosterContact rosterContact) {
		synchronized (pendingPresence) {
			pendingPresence.add(rosterContact);
			if (pendingPresence.size() > 0 && !flushingPresence) {
				flushingPresence = true;
				Globals.getInstance().submitTask(
						new PresenceFlushTask(RosterManager.this));
			}
		}
	}

	/**
	 * Updates a known contact, then notifies even for unknown addresses. available sets last seen
	 * to 1 and copies the status, even null; away stamps the current time and keeps the old status
	 * when the new one is empty; any other value only stamps the time. Notification uses
	 * notifyEntryUpdated while a chat session exists, else notifyEntryChanged, and any exception
	 * is swallowed.
	 */
	@Override
	public final void onPresenceChanged(final String address,
			final String resource, final Presence value, final String status) {
		try {
			final RosterContact entry = findEntry(address);
			if (entry != null) {
				if (value == Presence.available) {
					entry.setLastSeen(1L);
					entry.setStatusMessage(status);
				} else if (value == Presence.away) {
					entry.setLastSeen(
							System.currentTimeMillis());
					if (!StringUtils.isEmpty(status))
						entry.setStatusMessage(status);
				} else {
					entry.setLastSeen(
							System.currentTimeMillis());
				}
			}

			if (ChatArchiveManager.getInstance().getSession() != null)
				notifyEntryUpdated(address);
			else
				notifyEntryChanged(address);
		} catch (Exception e) {
		}
	}
}
