/*
 * Checks in the background whether an ID is free, showing a progress bar in place of the ID status
 * icon. Afterwards it shows a warning or ok icon according to the returned state.
 */
package com.sysaro.android.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.sysaro.android.R;
import com.sysaro.android.emoji.ServerApi;

public final class UsernameCheckTask extends AsyncTask
{
	private RegisterBySysaroID activity;

	private String sysaroId = "";

	public UsernameCheckTask(RegisterBySysaroID activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		activity.userIdInfoImg.setVisibility(View.GONE);
		activity.checkUserBar.setVisibility(View.VISIBLE);
	}

	private Integer checkIdAvailability(String... jab)
	{
		try
		{
			// The ID is kept in a field so onPostExecute can name it in the toast.
			sysaroId = jab[0];

			ServerApi api = new ServerApi();
			int state = api.checkAccount(sysaroId);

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

		activity.userIdInfoImg.setVisibility(View.VISIBLE);
		activity.checkUserBar.setVisibility(View.GONE);

		// -1, also produced when the check throws, only shows the warning. 1 means the ID is taken
		// and adds a toast. Anything else shows ok.
		if (result == -1)
		{
			activity.userIdInfoImg.setImageResource(R.drawable.ic_warn);
		}
		else if (result == 1)
		{
			activity.userIdInfoImg.setImageResource(R.drawable.ic_warn);

			Toast.makeText(activity, sysaroId + " is not available", Toast.LENGTH_SHORT).show();
		}
		else
		{
			activity.userIdInfoImg.setImageResource(R.drawable.ic_ok);
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return checkIdAvailability((String[]) params);
	}
}
