/*
 * Implements q by dismissing the held popup only while isShowing() is true; the status activity
 * argument isn't stored.
 */
package com.sysaro.android.ui;

final class EmojiPopupDismissCallback implements com.rockerhieu.emojicon.q
{
	private final com.rockerhieu.emojicon.l popup;

	EmojiPopupDismissCallback(StatusChange activity, com.rockerhieu.emojicon.l popup)
	{
		this.popup = popup;
	}

	@Override
	public void a()
	{
		if (popup.isShowing())
			popup.dismiss();
	}
}
