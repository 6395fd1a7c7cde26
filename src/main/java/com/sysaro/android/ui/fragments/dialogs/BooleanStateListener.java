package com.sysaro.android.ui.fragments.dialogs;

/**
 * Hears that a state was switched on or off.
 */
public interface BooleanStateListener
{
	void onStateChanged(boolean active);
}
