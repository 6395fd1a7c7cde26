/*
 * Turns a picked sticker into a tab-separated text message and sends it through the chat activity.
 * The message holds the ZSTICKER marker, the sticker's a and b fields, and a fallback notice.
 */
package com.sysaro.android.ui;

final class ChatStickerListener implements com.rockerhieu.emojicon.t
{
	private ChatActivity activity;

	ChatStickerListener(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(com.rockerhieu.emojicon.a.f toAdd)
	{
		String text = "ZSTICKER\t" + toAdd.a + "\t" + toAdd.b
				+ "\tYour friend has sent you a sticker, please update your Chatapp client to support sticker send & receive.";

		activity.sendMessage(text);
	}
}
