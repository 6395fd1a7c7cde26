/*
 * Runs on a room's single-thread executor and hands each packet in pendingMessages to
 * processPacket, oldest first. It then clears the room's processing flag so the next enqueue
 * starts a new drain.
 */
package com.sysaro.android.muc.room;

import com.sysaro.android.core.model.QueuedPacket;

final class DrainQueueTask implements Runnable {
	private MucRoom room;
	DrainQueueTask(MucRoom room) {
		this.room = room;
	}
	
	@Override
	public void run() {
		while(room.pendingMessages.size() > 0) {
			QueuedPacket queuedPacket = null;
			synchronized(room.pendingMessages) {
				queuedPacket = room.pendingMessages.remove(0);
			}	
			if(queuedPacket != null) {
				try {
					// Exceptions are swallowed so one failing packet does not stop the rest of the
					// queue.
					room.processPacket(queuedPacket.packet, queuedPacket.jid);					
				} catch(Exception e) {}
			}
		}
		room.processing = false;
	}
}
