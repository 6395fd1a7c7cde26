/*
 * Sends a click on the dialog's No button to ListenerDialog.onNegative, which dismisses the
 * dialog; the button index is ignored.
 */
package com.sysaro.android.ui.dialogs;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener
{
	
	private ListenerDialog dialog;
	
	NegativeClickListener(ListenerDialog listenerdialog)
	{
		super();
		dialog = listenerdialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialog.onNegative(dialoginterface);
	}
}
