/*
 * Checks an ID against the server in the background while a progress bar replaces the status icon.
 * Afterwards it shows a warning or ok icon, and sets the activity's busy flag only when the ID
 * passed.
 */
package com.sysaro.android.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.sysaro.android.R;
import com.sysaro.android.emoji.HttpRequestSender;

public final class RegisterCheckTask extends AsyncTask
{
	private RegisterBySysaroID activity;

	private String sysaroId = "";

	public RegisterCheckTask(RegisterBySysaroID activity)
	{
		this.activity = activity;
	}

	protected void onPreExecute()
	{
		super.onPreExecute();

		activity.emailInfoImg.setVisibility(View.GONE);
		activity.checkEmailBar.setVisibility(View.VISIBLE);

		// busy stays false until a result other than -1 or 1 arrives.
		activity.busy = false;
	}

	private Integer checkSysaroId(String... jab)
	{
		try
		{
			sysaroId = jab[0];

			HttpRequestSender api = new HttpRequestSender();
			int state = api.checkSysaroId(sysaroId);

			return state;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Object obj)
	{
		Integer result = (Integer) obj;
		super.onPostExecute(result);

		activity.emailInfoImg.setVisibility(View.VISIBLE);
		activity.checkEmailBar.setVisibility(View.GONE);

		// -1, which is also returned when the request throws, shows only the warning icon. 1 means
		// the ID is taken and adds a toast. Any other state counts as success.
		if (result == -1)
		{
			activity.emailInfoImg.setImageResource(R.drawable.ic_warn);
		}
		else if (result == 1)
		{
			activity.emailInfoImg.setImageResource(R.drawable.ic_warn);

			Toast.makeText(activity, sysaroId + " is already registered", Toast.LENGTH_SHORT).show();
		}
		else
		{
			activity.busy = true;

			activity.emailInfoImg.setImageResource(R.drawable.ic_ok);
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return checkSysaroId((String[]) params);
	}
}
