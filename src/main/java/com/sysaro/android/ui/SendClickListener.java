/*
 * Click listener that calls the activity's openProfile whatever view was clicked; the view
 * argument is not used.
 */
package com.sysaro.android.ui;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    private ChatActivity activity;

    SendClickListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.openProfile();
    }
}
