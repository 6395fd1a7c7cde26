/*
 * Drains RosterManager's pendingRemoved queue under its monitor, deleting each group by name
 * through RosterGroupDao, oldest first. It then clears flushingRemoved, so the next removed group
 * schedules a new flush.
 */
package com.sysaro.android.roster;

final class EntryRemoveFlushTask implements Runnable {
	private RosterManager manager;

	EntryRemoveFlushTask(RosterManager rosterManager) {
		manager = rosterManager;
	}

	public final void run() {
		synchronized (manager.pendingRemoved) {
			while (manager.pendingRemoved.size() > 0) {
				RosterGroupDao.getInstance().deleteGroup(
						manager.pendingRemoved.get(0).getName());
				manager.pendingRemoved.remove(0);
			}
			manager.flushingRemoved = false;
		}
	}
}
