package com.sysaro.android.ui.fragments.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Hears the two buttons of the app's dialog fragments. The fragments get it through their constructor or
 * as their activity.
 */
public interface DialogActionListener
{
	void onDialogCancelled(DialogFragment dialog);

	void onDialogConfirmed(DialogFragment dialog);
}
