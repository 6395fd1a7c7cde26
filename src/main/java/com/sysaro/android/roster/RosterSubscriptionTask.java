/*
 * Unless the app is stopping, copies the given contacts into a new list and passes it to the
 * store's updateContacts. The active flag is read for each contact, so an inactive store receives
 * an empty list.
 */
package com.sysaro.android.roster;

import com.sysaro.android.Globals;

import java.util.ArrayList;
import java.util.Collection;

final class RosterSubscriptionTask implements Runnable {
	private LinkedContactStore manager;
	private final Collection entries;

	RosterSubscriptionTask(LinkedContactStore linkedContactStore,
			Collection collection) {
		manager = linkedContactStore;
		entries = collection;
	}

	public final void run() {
		if (!Globals.getInstance().isStopping()) {
			ArrayList<RosterContact> arraylist = new ArrayList<>();
			for (RosterContact rose : (Collection<RosterContact>) entries) {
				if (manager.active) {
					arraylist.add(rose);
				}
			}

			manager.updateContacts(arraylist);
			return;
		}
	}
}
