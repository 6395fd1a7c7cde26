/*
 * Appends the text from the chosen emojicon's a() to the end of the status input field.
 */
package com.sysaro.android.ui;

final class StatusEmojiSelectListener implements com.rockerhieu.emojicon.s
{
	private StatusChange activity;

	StatusEmojiSelectListener(StatusChange activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(com.rockerhieu.emojicon.a.a_2 emojicon)
	{
		activity.inputEditText.append(emojicon.a());
	}
}
