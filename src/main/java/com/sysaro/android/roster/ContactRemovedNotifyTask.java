/*
 * Runnable that calls onContactRemoved, with no arguments, on each ContactRemovedListener that
 * Globals reports as registered; RosterManager posts it to the main thread.
 */
package com.sysaro.android.roster;

import com.sysaro.android.Globals;

final class ContactRemovedNotifyTask implements Runnable {
	private final String jid;

	ContactRemovedNotifyTask(RosterManager rosterManager, String str) {
		jid = str;
	}

	public final void run() {
		for (final ContactRemovedListener listener : Globals.getInstance()
				.getRegistered(ContactRemovedListener.class)) {
			listener.onContactRemoved();
		}
	}
}
