/*
 * Applies one batch of roster changes to a LinkedContactStore, and does nothing when the store is
 * inactive. The steps run in a fixed order: add entries, store the groups map and update contacts
 * from its keys, then the group, subscription and presence maps, then the added and removed
 * collections, with a debug line last.
 */
package com.sysaro.android.roster;

import com.sysaro.android.core.AppLog;

import java.util.Collection;
import java.util.Map;

final class RosterUpdateTask implements Runnable {
	private LinkedContactStore manager;
	private final Collection entries;
	private final Map groups;
	private final Map groupMap;
	private final Map subscriptionMap;
	private final Map presenceMap;
	private final Collection added;
	private final Collection removed;

	RosterUpdateTask(LinkedContactStore linkedContactStore,
			Collection collection, Map map, Map map1, Map map2, Map map3,
			Collection collection1, Collection collection2) {
		manager = linkedContactStore;
		entries = collection;
		groups = map;
		groupMap = map1;
		subscriptionMap = map2;
		presenceMap = map3;
		added = collection1;
		removed = collection2;
	}

	public final void run() {
		if (manager.active) {
			LinkedContactStore.addEntries(manager, entries);
			manager.storeGroups(groups);
			// updateContacts gets the key set of the groups map just stored, not the entries
			// collection.
			manager.updateContacts(groups.keySet());
			LinkedContactStore.updateGroups(manager, groupMap);
			LinkedContactStore.updateSubscriptions(manager,
					subscriptionMap);
			LinkedContactStore.updatePresence(manager, presenceMap);
			LinkedContactStore.applyAdded(manager, added);
			LinkedContactStore.applyRemoved(manager, removed);
			if (LinkedContactStore.debug) {
				AppLog.logDebug(this, "Roster updated");
			}
		}
	}
}
