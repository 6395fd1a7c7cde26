/*
 * Deferred structure update for one contact: when run, and only while the store's active flag is
 * set, it passes the contact and the ContactStructure's structure field to
 * LinkedContactStore.updateStructure.
 */
package com.sysaro.android.roster;

import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.db.ContactStructure;

final class RosterStructureUpdateTask implements Runnable {
	private LinkedContactStore manager;
	private final RosterContact entry;
	private final ContactStructure structure;

	RosterStructureUpdateTask(LinkedContactStore linkedContactStore,
			RosterContact rosterContact, ContactStructure contactStructure) {
		manager = linkedContactStore;
		entry = rosterContact;
		structure = contactStructure;
	}

	public final void run() {
		// Checked at run time, not construction, so a task queued before the store went inactive
		// does nothing.
		if (manager.active) {
			LinkedContactStore.updateStructure(manager, entry,
					structure.structure);
			if (LinkedContactStore.debug) {
				AppLog.logDebug(this, "Structured updated");
			}
		}
	}
}
