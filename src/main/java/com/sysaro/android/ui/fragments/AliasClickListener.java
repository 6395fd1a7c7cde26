package com.sysaro.android.ui.fragments;

import android.view.View;

final class AliasClickListener implements View.OnClickListener
{
	private ProfileDetailsFragment fragment;
	
	AliasClickListener(ProfileDetailsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void onClick(View view)
	{
		// 86 is the input type onDialogConfirmed checks for alias entries.
		fragment.showAliasDialog(86);
	}
}
