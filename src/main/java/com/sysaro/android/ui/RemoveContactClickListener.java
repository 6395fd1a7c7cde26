/*
 * Removes one member from the broadcast list. The User key is dropped from whichever contact map
 * holds it and from the selection. The row at the stored position is then removed before the list
 * refreshes.
 */
package com.sysaro.android.ui;

import android.view.View;

import java.util.HashMap;

final class RemoveContactClickListener implements View.OnClickListener
{
	private BroadcastMemberAdapter dp;

	private final HashMap map;

	private final int position;

	RemoveContactClickListener(BroadcastMemberAdapter dp, HashMap map, int position)
	{
		this.dp = dp;
		this.map = map;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		if (dp.broadcastList.individualContacts.get(map.get("User")) != null)
		{
			dp.broadcastList.individualContacts.remove(map.get("User"));
		}
		else if (dp.broadcastList.groupContacts.get(map.get("User")) != null)
		{
			dp.broadcastList.groupContacts.remove(map.get("User"));
		}
		dp.broadcastList.selectedUsers.remove(map.get("User"));
		dp.broadcastList.memberRows.remove(position);
		dp.broadcastList.refreshMembers();
	}
}
