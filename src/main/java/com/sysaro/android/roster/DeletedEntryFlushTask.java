/*
 * Drains RosterManager's queue of removed contacts under its monitor, oldest first. For each
 * contact it deletes the stored contact row, sets its chat type to personal and deletes its
 * messages. It then clears flushingDeleted, so the next removal schedules a new flush.
 */
package com.sysaro.android.roster;

import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.android.core.messages.settings.ChatSettingsDao;

final class DeletedEntryFlushTask implements Runnable {
	private RosterManager manager;

	DeletedEntryFlushTask(RosterManager rosterManager) {
		manager = rosterManager;
	}

	public final void run() {
		synchronized (manager.pendingDeleted) {
			while (manager.pendingDeleted.size() > 0) {
				RosterContactDao.getInstance().deleteContact(
						manager.pendingDeleted.get(0).getAddress());
				ChatSettingsDao.getInstance().setChatType(
						manager.pendingDeleted.get(0).getAddress(),
						"personal");
				MessageStore.getInstance().deleteByUser(
						manager.pendingDeleted.get(0).getAddress());
				manager.pendingDeleted.remove(0);
			}
			// Cleared while still holding the list's monitor, so removeEntry cannot add a contact
			// and find the flag still set after the loop has ended.
			manager.flushingDeleted = false;
		}
	}
}
