/*
 * Deferred call to LinkedContactStore.applyChangesWithList: when run it passes the store, the two
 * lists given at construction, and a new empty list as the fourth argument.
 */
package com.sysaro.android.roster;

import java.util.ArrayList;

final class RosterAccessWithListTask implements Runnable {
	private LinkedContactStore manager;
	private final ArrayList added;
	private final ArrayList removed;

	RosterAccessWithListTask(LinkedContactStore linkedContactStore,
			ArrayList arraylist, ArrayList arraylist1) {
		manager = linkedContactStore;
		added = arraylist;
		removed = arraylist1;
	}

	public final void run() {
		LinkedContactStore.applyChangesWithList(manager, added, removed,
				new ArrayList());
	}
}
