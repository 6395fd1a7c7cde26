/*
 * Reports each edit of the chat input to the typing-status manager, keyed by the chat activity's
 * user id. Only afterTextChanged does work; the other two callbacks are empty.
 */
package com.sysaro.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.sysaro.android.core.chat.state.TypingStatusManager;

final class ChatTextWatcher implements TextWatcher {
	private ChatActivity chatActivity;
	ChatTextWatcher(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Passes the whole Editable after each change, so the manager gets the current text and
		// not just the edited range.
		TypingStatusManager.getInstance().updateTyping(chatActivity.userId, s);
	}
}
