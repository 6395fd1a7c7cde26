/*
 * Shows or hides the chat subtitle text according to the flag fixed at construction; hiding uses
 * GONE, so the view gives up its layout space.
 */
package com.sysaro.android.ui;

import android.view.View;

final class ChatSendButtonVisibility implements Runnable
{
	private ChatActivity activity;

	private final boolean visible;

	ChatSendButtonVisibility(ChatActivity activity, boolean visible)
	{
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run()
	{
		if (visible)
		{
			activity.subtitleText.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.subtitleText.setVisibility(View.GONE);
		}
	}
}
