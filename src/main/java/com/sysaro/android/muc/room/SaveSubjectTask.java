/*
 * Persists a room's subject through SubjectStore, reading room.jid only when run;
 * MucRoom.persistSubject submits it.
 */
package com.sysaro.android.muc.room;

final class SaveSubjectTask implements Runnable {
	private MucRoom room;
	private final String subject;
	SaveSubjectTask(MucRoom room, String subject) {
		this.room = room;
		this.subject = subject;
	}

	@Override
	public final void run() {
		SubjectStore.getInstance().saveSubject(room.jid, subject);
	}

}
