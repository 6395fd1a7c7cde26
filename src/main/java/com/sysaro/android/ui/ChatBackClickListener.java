package com.sysaro.android.ui;

import android.view.View;

/**
 * The header's back button: leaves the chat as the back key does.
 */
final class ChatBackClickListener implements View.OnClickListener {
    private ChatActivity activity;

    ChatBackClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishAndGoBack();
    }
}
