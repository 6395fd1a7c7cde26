/*
 * Drains pendingPresence under its monitor, upserting each queued contact through RosterContactDao
 * oldest first. It then clears flushingPresence, so addToPresenceQueue schedules another flush
 * next time.
 */
package com.sysaro.android.roster;

final class PresenceFlushTask implements Runnable {
	private RosterManager manager;

	PresenceFlushTask(RosterManager rosterManager) {
		manager = rosterManager;
	}

	public final void run() {
		synchronized (manager.pendingPresence) {
			while (manager.pendingPresence.size() > 0) {
				RosterContactDao.getInstance()
						.upsert(manager.pendingPresence.get(0));
				manager.pendingPresence.remove(0);
			}
			manager.flushingPresence = false;
		}
	}
}
