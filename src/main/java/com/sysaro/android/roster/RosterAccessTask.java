/*
 * Runnable that passes a LinkedContactStore and two lists, held as added and removed, to
 * LinkedContactStore.applyChanges when it runs; the lists are stored as given.
 */
package com.sysaro.android.roster;

import java.util.ArrayList;

final class RosterAccessTask implements Runnable {
	private LinkedContactStore manager;
	private final ArrayList added;
	private final ArrayList removed;

	RosterAccessTask(LinkedContactStore linkedContactStore, ArrayList arraylist,
			ArrayList arraylist1) {
		manager = linkedContactStore;
		added = arraylist;
		removed = arraylist1;
	}

	public final void run() {
		LinkedContactStore.applyChanges(manager, added, removed);
	}
}
