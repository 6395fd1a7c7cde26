/*
 * Handles the chat emoji button. A click while isShowing() is true dismisses the popup. Otherwise
 * it calls b(), sizing the popup first when d() is false, and switches the button to the keyboard
 * icon.
 */
package com.sysaro.android.ui;

import android.view.View;
import android.view.ViewGroup;

import com.sysaro.android.R;

final class ChatEmojiButtonListener implements View.OnClickListener
{
	private ChatActivity activity;

	private final com.rockerhieu.emojicon.l popup;

	private final int keyboardHeight;

	ChatEmojiButtonListener(ChatActivity activity, com.rockerhieu.emojicon.l popup, int keyboardHeight)
	{
		this.activity = activity;
		this.popup = popup;
		this.keyboardHeight = keyboardHeight;
	}

	@Override
	public void onClick(View v)
	{
		if (!popup.isShowing())
		{
			if (popup.d())
			{
				popup.b();
				activity.smileyButton.setImageResource(R.drawable.ic_action_keyboard);
			}
			else
			{
				// Focuses the input field before sizing with the full width and the stored
				// keyboard height.
				activity.inputText.setFocusableInTouchMode(true);
				activity.inputText.requestFocus();

				popup.a(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
				popup.b();

				activity.smileyButton.setImageResource(R.drawable.ic_action_keyboard);
			}
		}
		else
		{
			popup.dismiss();
		}
	}
}
