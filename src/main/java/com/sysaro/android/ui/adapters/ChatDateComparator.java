/*
 * Orders Chat objects by sort key, highest key first, and places chats whose key is null after all
 * others. INSTANCE is a single shared instance, since the comparator keeps no state.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.db.messages.Chat;

import java.util.Comparator;

public final class ChatDateComparator implements Comparator
{
	public static final ChatDateComparator INSTANCE;
	
	static
	{
		INSTANCE = new ChatDateComparator();
	}
	
	public ChatDateComparator()
	{
		super();
	}
	
	// Newest first; chats without a sort key go last
	@Override
	public final int compare(final Object obj, final Object obj1)
	{
		final int i;
		final Chat chat = (Chat) obj;
		final Chat chat1 = (Chat) obj1;
		if (chat.getSortKey() == null)
		{
			if (chat1.getSortKey() == null)
			{
				i = 0;
			} else
			{
				i = 1;
			}
			return i;
		}
		if (chat1.getSortKey() == null)
		{
			i = -1;
		} else
		{
			// Negating compareTo puts the larger key first: if chat's key compares greater, the
			// positive result becomes negative and chat sorts ahead of chat1.
			i = -chat.getSortKey().compareTo(chat1.getSortKey());
		}
		return i;
	}
}
