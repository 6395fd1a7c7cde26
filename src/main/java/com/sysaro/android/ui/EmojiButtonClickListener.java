/*
 * Handles the status screen's emoji button. A click while isShowing() is true dismisses the popup.
 * Otherwise, if d() is true it calls a(); if not, it focuses the input and picks a path by screen
 * configuration. Either way it then switches the button to the keyboard icon.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.sysaro.android.R;

final class EmojiButtonClickListener implements View.OnClickListener
{
	private StatusChange activity;

	private final com.rockerhieu.emojicon.l popup;

	private final Configuration configuration;

	private final LinearLayout layout;

	private final int keyboardHeight;

	EmojiButtonClickListener(StatusChange activity, com.rockerhieu.emojicon.l popup, Configuration configuration,
			LinearLayout layout, int keyboardHeight)
	{
		this.activity = activity;
		this.popup = popup;
		this.configuration = configuration;
		this.layout = layout;
		this.keyboardHeight = keyboardHeight;
	}

	@Override
	public void onClick(View v)
	{
		if (!popup.isShowing())
		{
			if (popup.d())
			{
				popup.a();
				activity.smileyButton.setImageResource(R.drawable.ic_action_keyboard);
			}
			else
			{
				activity.inputEditText.setFocusableInTouchMode(true);
				activity.inputEditText.requestFocus();
				// Landscape, or portrait with a hardware keyboard exposed, shows the container
				// layout. It also sizes the popup to full width and the stored keyboard height
				// before calling a().
				if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
						|| (configuration.orientation == Configuration.ORIENTATION_PORTRAIT && configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO))
				{

					layout.setVisibility(View.VISIBLE);
					popup.a(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
					popup.a();
				}
				else
				{
					// Any other configuration calls c() and asks the input method manager to show
					// the soft keyboard for the input field.
					popup.c();
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(activity.inputEditText, InputMethodManager.SHOW_IMPLICIT);
				}

				activity.smileyButton.setImageResource(R.drawable.ic_action_keyboard);
			}
		}
		else
		{
			popup.dismiss();
		}
	}
}
