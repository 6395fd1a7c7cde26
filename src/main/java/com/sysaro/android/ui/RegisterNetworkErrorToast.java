/*
 * Posted when registration throws; it turns the widget off and shows the network error string as a
 * long toast using the application context.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.R;

final class RegisterNetworkErrorToast implements Runnable
{
	private RegisterRunnable rr;

	RegisterNetworkErrorToast(RegisterRunnable rr)
	{
		this.rr = rr;
	}

	@Override
	public void run()
	{
		rr.activity.app.updateWidget(rr.activity, false);
		Toast.makeText(rr.activity.getApplicationContext(), rr.activity.getString(R.string.toast_error_network),
				Toast.LENGTH_LONG).show();
	}
}
