/*
 * Saves one occupant's jid, nickname and role name for a room into OccupantTable;
 * MucRoom.notifyOccupant submits it for each occupant built from presence.
 */
package com.sysaro.android.muc.room;

final class OccupantUpdateTask implements Runnable {
	private final String roomJid;
	private final Occupant occupant;
	OccupantUpdateTask(MucRoom room, String roomJid, Occupant occupant) {		
		this.roomJid = roomJid;
		this.occupant = occupant;
	}

	@Override
	public final void run() {
		OccupantTable.getInstance().saveOccupant(roomJid,
				occupant.getJid(), occupant.getNickname(), occupant.getRole().name());
	}

}
