/*
 * Posted when the account was created but login returned null; it turns the widget off and shows
 * the server's error message as a long toast.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.emoji.ServerApi;

final class RegisterResultToast implements Runnable
{
	private RegisterRunnable rr;

	private final ServerApi result;

	RegisterResultToast(RegisterRunnable rr, ServerApi result)
	{
		this.rr = rr;
		this.result = result;
	}

	@Override
	public void run()
	{
		rr.activity.app.updateWidget(rr.activity, false);
		Toast.makeText(rr.activity, result.getErrorMessage(), Toast.LENGTH_LONG).show();
	}
}
