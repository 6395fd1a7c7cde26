package com.sysaro.android.muc.room;

/**
 * Stores a community's auto-accept setting on the background thread.
 */
final class NextItem implements Runnable {
	private final String roomJid;
	private final boolean autoAccept;

	NextItem(MucRoom room, String roomJid, boolean autoAccept) {
		this.roomJid = roomJid;
		this.autoAccept = autoAccept;
	}

	@Override
	public final void run() {
		SubjectStore.getInstance().saveAutoAccept(roomJid, autoAccept);
	}
}
