/*
 * AlertDialog builder bound to an Activity managed-dialog id. create() makes the dialog report its
 * dismissal here, and onDismiss calls removeDialog with that id so the next showDialog for it
 * builds a fresh dialog.
 */
package com.sysaro.android.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ManagedDialogBuilder extends AlertDialog.Builder implements DialogInterface.OnDismissListener
{
	protected final Activity activity;
	private int dialogId;
	
	public ManagedDialogBuilder(final Activity activity, final int id)
	{
		super(activity);
		this.activity = activity;
		dialogId = id;
		return;
	}
	
	@Override
	public AlertDialog create()
	{
		final AlertDialog alertdialog;
		alertdialog = super.create();
		// This replaces any dismiss listener that was set on the builder earlier.
		alertdialog.setOnDismissListener(this);
		return alertdialog;
	}
	
	public final int getDialogId()
	{
		return dialogId;
	}
	
	@Override
	public void onDismiss(final DialogInterface dialoginterface)
	{
		activity.removeDialog(dialogId);
		return;
	}
}
