/*
 * Posted when the ID change request throws; it turns the widget off and shows the network error
 * string as a long toast.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.R;

final class SysaroIdChangeErrorRunnable implements Runnable
{
	private SysaroIdChangeRunnable rr;

	SysaroIdChangeErrorRunnable(SysaroIdChangeRunnable rr)
	{
		this.rr = rr;
	}

	@Override
	public void run()
	{
		rr.activity.globals.updateWidget(rr.activity, false);
		Toast.makeText(rr.activity.getApplicationContext(), rr.activity.getString(R.string.toast_error_network),
				Toast.LENGTH_LONG).show();
	}
}
