/*
 * Switches the global widget off and shows a short toast naming the chat title, but only while the
 * widget is reported active; otherwise it does nothing.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.Globals;

final class ChatTimeoutRunnable implements Runnable
{
	private ChatActivity activity;

	ChatTimeoutRunnable(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (Globals.getInstance().isWidgetActive())
		{
			Globals.getInstance().updateWidget(activity, false);
			Toast.makeText(activity, "Timed out, no response from " + activity.titleText.getText().toString(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
