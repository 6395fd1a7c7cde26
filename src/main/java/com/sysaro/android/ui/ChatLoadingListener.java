/*
 * Toggles the chat activity's load-earlier text from a boolean result: it is GONE while loading is
 * true and VISIBLE again once loading is false, so the prompt disappears for the length of a load.
 */
package com.sysaro.android.ui;

import android.view.View;

import com.sysaro.android.ui.fragments.dialogs.BooleanResultListener;

final class ChatLoadingListener implements
		BooleanResultListener {

	private ChatActivity chatActivity;
	ChatLoadingListener(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}
	@Override
	public final void onResult(boolean loading) {
		if (loading) {
			chatActivity.loadEarlierText.setVisibility(View.GONE);
		} else {
			chatActivity.loadEarlierText.setVisibility(View.VISIBLE);
		}
	}
}
