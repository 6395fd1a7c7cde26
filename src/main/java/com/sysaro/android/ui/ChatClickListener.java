/*
 * Calls the chat activity's sendTextMessage each time the view this listener is attached to is
 * clicked.
 */
package com.sysaro.android.ui;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
    private ChatActivity activity;

    ChatClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.sendTextMessage();
    }
}
