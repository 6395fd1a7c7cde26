/*
 * Replaces the stored affiliation of one affiliate in a room: it deletes the record keyed by the
 * affiliate's e() value, saves the new affiliate, then broadcasts the member-refresh intent with
 * the room's jid. MucRoom submits it after updating its in-memory map.
 */
package com.sysaro.android.muc.room;

import android.content.Intent;

import com.sysaro.android.Globals;

final class AffiliationAddedTask implements Runnable {
	private MucRoom room;
	private final String roomJid;
	private final org.jivesoftware.smackx.muc.a_2 affiliate;

	AffiliationAddedTask(MucRoom room, String roomJid, org.jivesoftware.smackx.muc.a_2 affiliate) {
		this.room = room;
		this.roomJid = roomJid;
		this.affiliate = affiliate;
	}

	@Override
	public final void run() {
		// Clears any earlier record under this key before the fresh one is saved.
		MucAffiliationDao.getInstance().deleteAffiliation(roomJid,
				affiliate.e());
		MucAffiliationDao.getInstance()
				.saveAffiliation(roomJid, affiliate);
		
		Intent intent = new Intent("com.sysaro.android.muc.member.refresh");
		// The extra comes from room.jid; MucRoom passes the same jid as roomJid.
		intent.putExtra("User", room.jid);
		Globals.getInstance().sendBroadcast(intent);
	}
}
