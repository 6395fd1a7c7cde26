/*
 * Confirmation callback; ListenerDialog.onPositive calls onDialogDismissed after the Yes button
 * dismisses the dialog.
 */
package com.sysaro.android.ui.dialogs;

public abstract interface DialogCallback extends CancelCallback, NegativeCallback
{
	public abstract void onDialogDismissed(ManagedDialogBuilder manageddialogbuilder);
}
