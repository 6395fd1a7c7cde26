/*
 * Any click on the attached view finishes the contact card activity.
 */
package com.sysaro.android.ui;

import android.view.View;

final class VCardCancelListener implements View.OnClickListener
{
	private VCardContactActivity activity;

	VCardCancelListener(VCardContactActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
