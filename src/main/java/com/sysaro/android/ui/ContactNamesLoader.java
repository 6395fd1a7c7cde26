/*
 * Looks up a broadcast's recipients and joins their roster display names with commas. The result
 * is posted to the main thread, where ContactNamesUpdater puts it in the chat subtitle.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.roster.RosterManager;

final class ContactNamesLoader implements Runnable
{
	final ChatActivity activity;

	private final String groupId;

	ContactNamesLoader(ChatActivity activity, String groupId)
	{
		this.activity = activity;
		this.groupId = groupId;
	}

	@Override
	public void run()
	{
		Broadcast group = BroadcastManager.getInstance().getBroadcast(groupId);

		String names = "";

		for (int i = 0; i < group.getRecipients().size(); i++)
		{
			if (i > 0)
			{
				names += ", ";
			}

			// Any failure in the roster lookup is swallowed, so one bad recipient doesn't stop the
			// loop.
			try
			{
				names += RosterManager.getInstance().findEntry(group.getRecipients().get(i)).getDisplayName();
			}
			catch (Exception e)
			{
			}
		}

		Globals.getInstance().postOnMainThread(new ContactNamesUpdater(this, names));
	}
}
