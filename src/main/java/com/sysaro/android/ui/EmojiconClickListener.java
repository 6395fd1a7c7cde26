/*
 * Appends the value returned by the clicked emoji's a() to the end of the chat activity's input
 * text.
 */
package com.sysaro.android.ui;

final class EmojiconClickListener implements com.rockerhieu.emojicon.s {
	private ChatActivity chatActivity;

	EmojiconClickListener(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public final void a(com.rockerhieu.emojicon.a.a_2 emoji) {
		this.chatActivity.inputText.append(emoji.a());
	}
}
