/*
 * Takes an AllRequestsFragment2 in its constructor and keeps no state.
 */
package com.sysaro.android.ui.fragments;

public final class FragmentHolder
{
	public FragmentHolder(AllRequestsFragment2 fragment)
	{
	}
	
}
