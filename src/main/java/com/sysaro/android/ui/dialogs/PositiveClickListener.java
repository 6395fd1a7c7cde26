/*
 * Sends a click on the dialog's Yes button to ListenerDialog.onPositive, which dismisses the
 * dialog and calls the DialogCallback.
 */
package com.sysaro.android.ui.dialogs;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener
{
	
	private ListenerDialog dialog;
	
	PositiveClickListener(ListenerDialog listenerdialog)
	{
		super();
		dialog = listenerdialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialog.onPositive(dialoginterface);
	}
}
