/*
 * Drops one affiliate's stored record for a room, keyed by the affiliate's e() value, then
 * broadcasts the same member-refresh intent as AffiliationAddedTask. MucRoom submits it after
 * removing the affiliate from its in-memory map.
 */
package com.sysaro.android.muc.room;

import android.content.Intent;

import com.sysaro.android.Globals;

final class AffiliationRemovedTask implements Runnable {
	private MucRoom room;
	private final String roomJid;
	private final org.jivesoftware.smackx.muc.a_2 affiliate;

	AffiliationRemovedTask(MucRoom room, String roomJid, org.jivesoftware.smackx.muc.a_2 affiliate) {
		this.room = room;
		this.roomJid = roomJid;
		this.affiliate = affiliate;
	}

	@Override
	public final void run() {
		MucAffiliationDao.getInstance().deleteAffiliation(roomJid,
				affiliate.e());
		
		Intent intent = new Intent("com.sysaro.android.muc.member.refresh");
		intent.putExtra("User", room.jid);
		Globals.getInstance().sendBroadcast(intent);
	}
}
