/*
 * Any click on the attached view starts the TermsViewer activity from the registration welcome
 * screen.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.view.View;

final class TermsClickListener2 implements View.OnClickListener
{
	private RegistrationWelcome activity;

	TermsClickListener2(RegistrationWelcome activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, TermsViewer.class);
		activity.startActivity(intent);
	}
}
