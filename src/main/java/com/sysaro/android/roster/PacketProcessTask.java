/*
 * Runs on RosterManager's single-thread executor, taking queued packets one at a time and passing
 * each to processRoster until the queue is empty. It then clears the processing flag, so
 * handlePacket starts a new task.
 */
package com.sysaro.android.roster;

import com.sysaro.android.network.Channel;

import org.jivesoftware.smack.c.v;

final class PacketProcessTask implements Runnable {
	private RosterManager manager;
	private final Channel packet;

	PacketProcessTask(RosterManager rosterManager, Channel channel) {
		manager = rosterManager;
		packet = channel;
	}

	public final void run() {
		v roster;
		while (manager.pendingPackets.size() > 0) {
			roster = null;
			// Only the removal holds the lock, so handlePacket can keep queueing while
			// processRoster runs.
			synchronized (this.manager.pendingPackets) {
				roster = (v) manager.pendingPackets.remove(0);
			}
			if (roster != null) {
				try {
					// An exception from one packet is swallowed so the rest of the queue is still
					// processed.
					manager.processRoster(roster);
				} catch (Exception e) {
					// ignore
				}
			}
		}
		manager.processing = false;
	}
}
