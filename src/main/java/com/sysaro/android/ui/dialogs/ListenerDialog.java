/*
 * AlertDialog builder whose cancel, No and Yes events come back through small listener objects to
 * its own handlers, and each handler dismisses the dialog. Each setter stores its callback,
 * installs its listener and returns this for chaining. The setters must be called before create(),
 * because the builder reads the buttons and listeners when it builds the dialog.
 */
package com.sysaro.android.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

public class ListenerDialog extends ManagedDialogBuilder
{
	private CancelCallback cancelCallback;
	private NegativeCallback negativeCallback;
	private DialogCallback positiveCallback;
	
	public ListenerDialog(final Activity activity, final int id)
	{
		super(activity, id);
		return;
	}
	
	public final ListenerDialog setCancelListener(final CancelCallback callback)
	{
		cancelCallback = callback;
		setOnCancelListener(new CancelListener(this));
		return this;
	}
	
	protected final void onCancelled(final DialogInterface dialoginterface)
	{
		dialoginterface.dismiss();
		final CancelCallback cancelcallback = cancelCallback;
		return;
	}
	
	public final ListenerDialog setNegativeListener(final NegativeCallback callback)
	{
		negativeCallback = callback;
		// The button text comes from the platform string android.R.string.no, so it follows the
		// device language.
		setNegativeButton(activity.getString(android.R.string.no), new NegativeClickListener(this));
		return this;
	}
	
	protected final void onNegative(final DialogInterface dialoginterface)
	{
		dialoginterface.dismiss();
		final NegativeCallback negativecallback = negativeCallback;
		return;
	}
	
	public final ListenerDialog setPositiveListener(final DialogCallback callback)
	{
		positiveCallback = callback;
		setPositiveButton(activity.getString(android.R.string.yes), new PositiveClickListener(this));
		return this;
	}
	
	public final void onPositive(final DialogInterface dialoginterface)
	{
		dialoginterface.dismiss();
		// positiveCallback must have been set through setPositiveListener first. The builder
		// itself is passed so the callback can read getDialogId().
		positiveCallback.onDialogDismissed(this);
		return;
	}
}
