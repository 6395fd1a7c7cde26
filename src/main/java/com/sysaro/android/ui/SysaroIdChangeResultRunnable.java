/*
 * Reports the outcome of an ID registration on the UI thread, after turning the widget off. A
 * result of 1 toasts success, returns RESULT_OK with a RESET extra set to true, and finishes the
 * activity. Otherwise it shows the server's error message, or a generic failure text when that
 * message is empty.
 */
package com.sysaro.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.emoji.StringUtils;

final class SysaroIdChangeResultRunnable implements Runnable
{
	private SysaroIdChangeRunnable rr;

	private final int result;

	private final ServerApi registerResult;

	SysaroIdChangeResultRunnable(SysaroIdChangeRunnable rr, int result, ServerApi registerResult)
	{
		this.rr = rr;
		this.result = result;
		this.registerResult = registerResult;
	}

	@Override
	public void run()
	{
		rr.activity.globals.updateWidget(rr.activity, false);
		if (result == 1)
		{
			Toast.makeText(rr.activity.getApplicationContext(), "Chatapp-ID registration success, please relogin",
					Toast.LENGTH_LONG).show();
			Intent data = new Intent();
			data.putExtra("RESET", true);
			rr.activity.setResult(Activity.RESULT_OK, data);
			rr.activity.finish();
		}
		else if (!StringUtils.isEmpty(registerResult.getErrorMessage()))
		{
			Toast.makeText(rr.activity.getApplicationContext(), registerResult.getErrorMessage(),
					Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(rr.activity.getApplicationContext(), "Registration failed", Toast.LENGTH_LONG).show();
		}
	}
}
