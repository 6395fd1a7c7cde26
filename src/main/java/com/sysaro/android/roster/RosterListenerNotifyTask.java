/*
 * Carries a collection of changed users to every RosterListener registered with Globals, calling
 * notifyRosterChanged on each; RosterManager posts it to the main thread.
 */
package com.sysaro.android.roster;

import com.sysaro.android.Globals;

import java.util.Collection;

final class RosterListenerNotifyTask implements Runnable {
	private final Collection changedUsers;

	RosterListenerNotifyTask(RosterManager rosterManager, Collection collection) {
		changedUsers = collection;
	}

	public final void run() {
		for (final RosterListener listener : Globals.getInstance().getRegistered(
				RosterListener.class)) {
			listener.notifyRosterChanged(changedUsers);
		}
	}
}
