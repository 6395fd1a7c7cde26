/*
 * Any click on the view it listens to finishes the status-change activity.
 */
package com.sysaro.android.ui;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener
{
	private StatusChange activity;

	FinishOnClickListener(StatusChange activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
