/*
 * Handles a tap on a transfer's start control. It queues the message under its chat's id, switches
 * the row's progress bar on, and hands the bar to the ChatAdapter for that message.
 */
package com.sysaro.android.ui.adapters;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.upload.QueueStorage;

/**
 * TransferStartListener class
 */
final class TransferStartListener implements View.OnClickListener {
    private ChatAdapter owner;
    private final ChatMessage contact;
    private final String path;
    private final ProgressBar progressBar;
    private final Button actionButton;

    TransferStartListener(ChatAdapter chatAdapter, ChatMessage message, String path, ProgressBar progressBar, Button actionButton) {
        this.owner = chatAdapter;
        this.contact = message;
        this.path = path;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
    }

    @Override
    public final void onClick(View view) {
        // Queuing comes first, keyed by the owning adapter's chat id, before the row's controls
        // change.
        QueueStorage.enqueue(this.owner.getChatId(), this.contact);

        // The result of MediaSessionCompat.f for the path decides the mode. When true, the bar is
        // indeterminate and the button is removed; otherwise the bar is determinate and the button
        // is only disabled.
        if (MediaSessionCompat.f(this.path)) {
            this.progressBar.setIndeterminate(true);
            this.actionButton.setVisibility(View.GONE);
        }
        else {
            this.progressBar.setIndeterminate(false);
            this.actionButton.setEnabled(false);
        }

        this.progressBar.setVisibility(View.VISIBLE);

        // trackTransfer receives the bar only once it is set up and visible.
        this.owner.trackTransfer(this.contact, this.progressBar);
    }
}
