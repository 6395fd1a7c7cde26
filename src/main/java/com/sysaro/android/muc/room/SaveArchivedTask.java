/*
 * Persists a room's flag through SubjectStore.saveArchived, keyed by the room jid given at
 * construction.
 */
package com.sysaro.android.muc.room;

final class SaveArchivedTask implements Runnable {
	private final String roomJid;
	private final boolean archived;
	SaveArchivedTask(MucRoom room, String roomJid, boolean archived) {		
		this.roomJid = roomJid;
		this.archived = archived;
	}

	@Override
	public final void run() {
		SubjectStore.getInstance().saveArchived(roomJid, archived);
	}

}
