/*
 * Appends the text returned by the picked emojicon's a() to the end of the status input field.
 */
package com.sysaro.android.ui;

final class StatusEmojiClickListener implements com.rockerhieu.emojicon.s
{
	private StatusChange activity;

	StatusEmojiClickListener(StatusChange activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(com.rockerhieu.emojicon.a.a_2 emojicon)
	{
		activity.inputEditText.append(emojicon.a());
	}
}
