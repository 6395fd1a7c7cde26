package com.sysaro.android.ui;

import android.view.View;

/**
 * "Load earlier messages": shows one more page of the chat.
 */
final class ChatCounterListener implements View.OnClickListener
{
	private ChatActivity activity;

	ChatCounterListener(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// unreadCount is the page level the adapters load up to.
		activity.unreadCount++;
		activity.refreshAdapter();
	}
}
