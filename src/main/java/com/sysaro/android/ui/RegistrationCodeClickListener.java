/*
 * Any click on the attached view opens the activity's dialog with id 113.
 */
package com.sysaro.android.ui;

import android.view.View;

final class RegistrationCodeClickListener implements View.OnClickListener
{
	private RegistrationWelcome activity;

	RegistrationCodeClickListener(RegistrationWelcome activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showDialogById(113);
	}
}
