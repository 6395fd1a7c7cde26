/*
 * Writes the countdown into the setup timer text as minutes and zero-padded seconds, so 1 minute 5
 * seconds shows as 1:05.
 */
package com.sysaro.android.ui;

final class CountdownTextRunnable implements Runnable
{
	private CountdownRunnable cr;

	private final int minutes;

	private final int seconds;

	CountdownTextRunnable(CountdownRunnable cr, int minutes, int seconds)
	{
		this.cr = cr;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	@Override
	public void run()
	{
		cr.activity.timerText.setText(String.format("%d:%02d", minutes, seconds));
	}
}
