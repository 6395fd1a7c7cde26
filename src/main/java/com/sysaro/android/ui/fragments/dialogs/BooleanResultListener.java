package com.sysaro.android.ui.fragments.dialogs;

/**
 * Hears a yes/no result, e.g. whether a list adapter is loading.
 */
public interface BooleanResultListener
{
	void onResult(boolean result);
}
