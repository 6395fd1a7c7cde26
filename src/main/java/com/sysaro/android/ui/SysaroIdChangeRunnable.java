/*
 * Sends the current account with the new ID, password, email, name and verified phone to the
 * server's register call, off the UI thread. It then posts SysaroIdChangeResultRunnable with the
 * returned code, or SysaroIdChangeErrorRunnable if anything throws.
 */
package com.sysaro.android.ui;

import com.sysaro.android.emoji.ServerApi;

final class SysaroIdChangeRunnable implements Runnable
{
	final ChangeSysaroId activity;

	private final String sysaroId;

	private final String password;

	private final String email;

	private final String fullName;

	SysaroIdChangeRunnable(ChangeSysaroId activity, String sysaroId, String password, String email,
			String fullName)
	{
		this.activity = activity;
		this.sysaroId = sysaroId;
		this.password = password;
		this.email = email;
		this.fullName = fullName;
	}

	public void run()
	{
		try
		{
			ServerApi result = new ServerApi();

			final int errorCode = result.register(activity.globals.getAccount(), sysaroId, password, email,
					fullName, activity.globals.getVerifiedPhone(), "chatapp-android-274");

			activity.runOnUiThread(new SysaroIdChangeResultRunnable(this, errorCode, result));
		}
		catch (Exception e)
		{
			activity.runOnUiThread(new SysaroIdChangeErrorRunnable(this));
		}
	}
}
