/*
 * When the popup closes, the chat smiley button gets the emoji icon back, undoing the keyboard
 * icon the emoji button listener sets.
 */
package com.sysaro.android.ui;

import android.widget.PopupWindow;

import com.sysaro.android.R;

final class ChatEmojiDismissListener implements PopupWindow.OnDismissListener
{
	private ChatActivity activity;

	ChatEmojiDismissListener(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDismiss()
	{
		activity.smileyButton.setImageResource(R.drawable.emoji_btn);
	}
}
