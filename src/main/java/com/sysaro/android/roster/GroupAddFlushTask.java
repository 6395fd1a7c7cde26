/*
 * Drains pendingAdded under its monitor, saving each queued group through RosterGroupDao oldest
 * first. It then clears flushingAdded, so addGroup submits another task next time.
 */
package com.sysaro.android.roster;

final class GroupAddFlushTask implements Runnable {
	private RosterManager manager;

	GroupAddFlushTask(RosterManager rosterManager) {
		manager = rosterManager;
	}

	public final void run() {
		synchronized (manager.pendingAdded) {
			while (manager.pendingAdded.size() > 0) {
				RosterGroupDao.getInstance().save(manager.pendingAdded.get(0));
				manager.pendingAdded.remove(0);
			}
			manager.flushingAdded = false;
		}
	}
}
