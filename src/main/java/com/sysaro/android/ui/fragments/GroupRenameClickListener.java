/*
 * Click handler that starts the group rename flow with the fragment's current group name, read at
 * click time.
 */
package com.sysaro.android.ui.fragments;

import android.view.View;

final class GroupRenameClickListener implements View.OnClickListener
{
	private ProfileDetailsFragment fragment;
	
	GroupRenameClickListener(ProfileDetailsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void onClick(View view)
	{
		fragment.renameGroup(fragment.groupName);
	}
}
