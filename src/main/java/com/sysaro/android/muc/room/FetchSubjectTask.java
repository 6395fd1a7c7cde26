/*
 * Fetches the room subject from the server, using q.b of the room jid and the room type, and
 * stores the answer in room.subject; MucRoom.getSubject submits it when its cached subject is
 * blank.
 */
package com.sysaro.android.muc.room;

import com.sysaro.android.emoji.ServerApi;

import org.jivesoftware.smack.f.q;

final class FetchSubjectTask implements Runnable {
	private MucRoom room;
	
	FetchSubjectTask(MucRoom room) {
		this.room = room;
	}
	
	@Override
	public final void run() {
		ServerApi server = new ServerApi();
		String roomName = q.b(room.jid);
		room.subject = server.getRoomSubject(roomName, room.roomType);
	}
}
