/*
 * Moves the chat's message list to its last row: with 12 adapter items it selects position 11.
 */
package com.sysaro.android.ui;

final class ScrollToBottomTask implements Runnable {
    private ChatActivity activity;

    ScrollToBottomTask(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public final void run() {
        activity.messageList.setSelection(activity.broadcastAdapter.getCount() - 1);
    }
}
