/*
 * Forwards a dialog cancel, such as a back press, to ListenerDialog.onCancelled, which dismisses
 * the dialog.
 */
package com.sysaro.android.ui.dialogs;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener
{
	
	private ListenerDialog dialog;
	
	CancelListener(ListenerDialog listenerdialog)
	{
		super();
		dialog = listenerdialog;
	}
	
	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		dialog.onCancelled(dialoginterface);
	}
}
