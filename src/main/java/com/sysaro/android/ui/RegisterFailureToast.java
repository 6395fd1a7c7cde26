/*
 * Runs on the UI thread after account creation returns zero or less. It turns the widget off and
 * shows a long toast: the server's error message when the code is 0, or a generic failure text for
 * any other code.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.emoji.ServerApi;

final class RegisterFailureToast implements Runnable
{
	private RegisterRunnable rr;

	private final int errorCode;

	private final ServerApi result;

	RegisterFailureToast(RegisterRunnable rr, int errorCode, ServerApi result)
	{
		this.rr = rr;
		this.errorCode = errorCode;
		this.result = result;
	}

	@Override
	public void run()
	{
		rr.activity.app.updateWidget(rr.activity, false);
		if (errorCode == 0)
		{
			Toast.makeText(rr.activity.getApplicationContext(), result.getErrorMessage(), Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(rr.activity.getApplicationContext(), "Registration failed", Toast.LENGTH_LONG).show();
		}
	}
}
