/*
 * Selects the last row of the chat message list, using the adapter count minus one.
 */
package com.sysaro.android.ui;

final class ChatScrollToEndRunnable implements Runnable
{
	private ChatActivity activity;

	ChatScrollToEndRunnable(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// scroll chat to end
		activity.messageList.setSelection(activity.chatAdapter.getCount() - 1);
	}
}
