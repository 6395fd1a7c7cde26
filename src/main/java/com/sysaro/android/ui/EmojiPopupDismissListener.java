/*
 * On dismissal, hides the emoji container layout with GONE and restores the emoji icon on the
 * status smiley button. This reverses the VISIBLE state and keyboard icon that
 * EmojiButtonClickListener sets.
 */
package com.sysaro.android.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sysaro.android.R;

final class EmojiPopupDismissListener implements PopupWindow.OnDismissListener
{
	private StatusChange activity;

	private final LinearLayout layout;

	EmojiPopupDismissListener(StatusChange activity, LinearLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onDismiss()
	{
		layout.setVisibility(View.GONE);
		activity.smileyButton.setImageResource(R.drawable.emoji_btn);
	}
}
