/*
 * Yes/No confirmation builder that passes one DialogCallback to the cancel, No and Yes setters;
 * only Yes reaches onDialogDismissed.
 */
package com.sysaro.android.ui.dialogs;

import android.app.Activity;

public final class ConfirmationDialog extends ListenerDialog
{
	
	public ConfirmationDialog(final Activity activity, final int id, final DialogCallback callback)
	{
		super(activity, id);
		setCancelListener(callback);
		setNegativeListener(callback);
		setPositiveListener(callback);
		return;
	}
}
