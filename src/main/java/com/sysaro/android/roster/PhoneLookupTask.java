/*
 * Submitted by processRoster for some newly listed contacts, to settle their request away from the
 * roster thread. In phone mode it accepts the request through ServerApi at once and records the
 * name in PhoneSyncCache with an empty phone. Otherwise it fetches the contact's User, and only
 * when MediaSessionCompat.a returns true for that user's phone does it accept the request and
 * record the name with that phone.
 */
package com.sysaro.android.roster;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.entity.User;

import org.jivesoftware.smack.f.q;

final class PhoneLookupTask implements Runnable {
	private final String name;
	private final String jid;

	PhoneLookupTask(RosterManager rosterManager, String jid, String name) {
		this.jid = jid;
		this.name = name;
	}

	public final void run() {
		if (AppResources.isPhoneMode()) {
			new ServerApi().acceptRequest(Globals.getInstance().getJid(), jid);
			PhoneSyncCache.getInstance().insert(name, -1L, "", "", "",
					System.currentTimeMillis());
		} else {
			final User user = new ServerApi().getUser(q.b(jid));
			String phone = user.getPhone();
			if (MediaSessionCompat.a(user.getPhone())) {
				new ServerApi().acceptRequest(Globals.getInstance().getJid(),
						jid);
				PhoneSyncCache.getInstance().insert(name, -1L, "", phone, "",
						System.currentTimeMillis());
			}
		}
	}
}
