/*
 * Ticks once a second from the stored setup time, saving each count globally and posting the time
 * left to the UI thread, then finishes the activity.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;

final class CountdownRunnable implements Runnable
{
	final SetupActivity activity;

	CountdownRunnable(SetupActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		// counts up to 120 seconds, showing the time left as m:ss
		int timer = Globals.getInstance().getSetupTime();
		while (timer < 120)
		{
			try
			{
				Thread.sleep(1000);
				timer += 1;
				Globals.getInstance().setSetupTime(timer);

				// For timer 75, 45 seconds remain, giving 0 minutes and 45 seconds.
				int mins = (120 - timer) / 60;
				int secs = (120 - timer) % 60;

				activity.runOnUiThread(new CountdownTextRunnable(this, mins, secs));
			}
			catch (Exception e)
			{
			}
		}

		if (timer == 120)
			Globals.getInstance().setSetupPhase(1);
		activity.finish();
	}
}
