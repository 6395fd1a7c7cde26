/*
 * Orders contacts alphabetically, ignoring case, for list display. MUC JIDs use their group name,
 * roster contacts use their display name, and the JID settles any tie. compare casts both
 * arguments to Contact and passes them to compareChats.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.emoji.StringUtils;

import java.util.Comparator;

public class ChatNameComparator implements Comparator
{
	public static final ChatNameComparator INSTANCE;
	
	static
	{
		INSTANCE = new ChatNameComparator();
	}
	
	public ChatNameComparator()
	{
		super();
	}
	
	@Override
	public int compare(Object obj, Object obj1)
	{
		return compareChats((Contact) obj, (Contact) obj1);
	}
	
	// Compares by name, then by display name, and finally by JID
	public int compareChats(final Contact contact, final Contact contact1)
	{
		int result;
		final String s;
		final String s1;
		if (contact != null && contact1 != null)
		{
			// A JID that MucManager reports as a MUC is cast to BroadcastEntry to get its name.
			// Anything else that is not a RosterContact gets an empty name.
			if (MucManager.getInstance().isMuc(contact.getJid()))
			{
				s = ((BroadcastEntry) contact).getName();
			} else if (contact instanceof RosterContact)
			{
				s = ((RosterContact) contact).getDisplayName();
			} else
			{
				s = "";
			}
			if (MucManager.getInstance().isMuc(contact1.getJid()))
			{
				s1 = ((BroadcastEntry) contact1).getName();
			} else if (contact1 instanceof RosterContact)
			{
				s1 = ((RosterContact) contact1).getDisplayName();
			} else
			{
				s1 = "";
			}
			// If either primary name is empty, both sides fall back to Contact.getDisplayName.
			// That step is also skipped when either display name is empty.
			if (StringUtils.isEmpty(s) || StringUtils.isEmpty(s1))
			{
				if (StringUtils.isEmpty(contact.getDisplayName()) || StringUtils.isEmpty(contact1.getDisplayName()))
				{
					
				} else
				{
					result = contact.getDisplayName().compareToIgnoreCase(contact1.getDisplayName());
					if (result == 0)
					{}
					else
					{
						return result;
					}
				}
			} else
			{
				result = s.compareToIgnoreCase(s1);
				if (result == 0)
				{}
				else
				{
					return result;
				}
			}
		}
		// Reached whenever the names are equal or unusable: "Bob" and "bob" compare as 0, so their
		// JIDs decide the order.
		result = contact.getJid().compareToIgnoreCase(contact1.getJid());
		return result;
	}
}
