package com.sysaro.android.ui.fragments.dialogs;

import android.support.v4.app.DialogFragment;

/**
 * Hears the choice made in a list dialog fragment.
 */
public interface DialogButtonListener
{
	/**
	 * @param which the index of the chosen item
	 */
	void onDialogButton(DialogFragment dialog, int which);
}
