/*
 * Builds a short member list for a group chat subtitle. It asks the server for the room's
 * affiliates and syncs them into the affiliation store, falling back to the stored list when the
 * server gives none. Up to ten members then become display names, and the joined text is posted to
 * MemberListUpdater on the main thread.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.MucAffiliationDao;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.roster.RosterManager;

import java.util.ArrayList;

import org.jivesoftware.smackx.muc.a_2;

final class MemberListLoader implements Runnable
{
	final ChatActivity activity;

	private final String roomId;

	MemberListLoader(ChatActivity activity, String roomId)
	{
		this.activity = activity;
		this.roomId = roomId;
	}

	@Override
	public void run()
	{
		ServerApi api = new ServerApi();

		ArrayList<a_2> lst = new ArrayList<a_2>();

		BroadcastEntry room = MucManager.getInstance().getRoom(roomId);

		ArrayList<a_2> members = api.listAffiliates(room.getJid(), room.getNickname());

		// A null or empty server answer is treated like a failure, so the stored affiliations are
		// read instead.
		if (members != null && !members.isEmpty())
		{
			lst.addAll(members);
			MucAffiliationDao.getInstance().syncAffiliations(roomId, lst);
		}
		else
		{
			lst.addAll(MucAffiliationDao.getInstance().getAffiliations(roomId));
		}

		String names = "";

		int count = 0;

		for (Object memberObj : lst)
		{
			try
			{
				a_2 member = (a_2) memberObj;
				String displayName;

				// Entries whose a() value starts with the user's own JID are labelled You rather
				// than looked up.
				if (member.a().startsWith(Globals.getInstance().getJid()))
				{
					displayName = "You";
				}
				else
				{
					displayName = RosterManager.getInstance().getNickname(org.jivesoftware.smack.f.q.b(member.a()));
				}

				// Names longer than eight characters that contain a space are cut to the first
				// word, so Project Team Lead becomes Project.
				if (displayName != null && displayName.length() > 8 && displayName.contains(" "))
				{
					displayName = displayName.split(" ")[0];
				}

				if (names.equals(""))
				{
					names += displayName;
				}
				else
				{
					names += ", " + displayName;
				}

				count += 1;

				if (count >= 10)
				{
					break;
				}
			}
			catch (Exception e)
			{
			}
		}

		Globals.getInstance().postOnMainThread(new MemberListUpdater(this, names));
	}
}
