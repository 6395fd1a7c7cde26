package com.sysaro.android.ui;

import android.view.View;

/**
 * The send button: sends the text in the input field.
 */
final class SendButtonClickListener implements View.OnClickListener
{
	private ChatActivity activity;

	SendButtonClickListener(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.sendTextMessage();
	}
}
