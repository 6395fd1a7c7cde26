/*
 * Receives contacts picked on the broadcast-list screen. Each one is recorded in the activity's
 * shared maps and selection list, then the member rows are redrawn and the search box is cleared.
 */
package com.sysaro.android.ui;

import com.sysaro.android.ui.adapters.ContactPickListener;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.RosterContact;

public final class BroadcastListListener implements ContactPickListener
{
	private BroadcastList activity;

	public BroadcastListListener(BroadcastList activity)
	{
		this.activity = activity;
	}

	public void onContactSelected(Contact contact)
	{
		// A null pick skips the bookkeeping but still clears the search field below.
		if (contact != null)
		{
			if (contact instanceof BroadcastEntry)
			{
				BroadcastEntry group = (BroadcastEntry) contact;
				activity.groupContacts.put(group.getId(), group);
				activity.selectedUsers.add(group.getId());
			}
			else if (contact instanceof RosterContact)
			{
				RosterContact buddy = (RosterContact) contact;
				activity.individualContacts.put(buddy.getId(), buddy);
				activity.selectedUsers.add(buddy.getId());
			}
			// This runs for any non-null pick, including types that match neither branch.
			activity.refreshMembers();
		}
		activity.searchField.setText("");
	}
}
