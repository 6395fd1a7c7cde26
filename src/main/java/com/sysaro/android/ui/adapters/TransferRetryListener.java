/*
 * Handles a tap on a transfer's retry control. It queues the message again under its chat's id,
 * switches the row's progress bar on, and hands the bar to the ChatAdapter for that message.
 */
package com.sysaro.android.ui.adapters;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.upload.QueueStorage;

final class TransferRetryListener implements View.OnClickListener {
    private ChatAdapter owner;
    private final ChatMessage contact;
    private final String path;
    private final ProgressBar progressBar;
    private final Button actionButton;

    TransferRetryListener(ChatAdapter chatAdapter, ChatMessage message, String path, ProgressBar progressBar, Button actionButton) {
        this.owner = chatAdapter;
        this.contact = message;
        this.path = path;
        this.progressBar = progressBar;
        this.actionButton = actionButton;
    }

    @Override
    public final void onClick(View view) {
        // The message is queued before any UI change, keyed by the owning adapter's chat id.
        QueueStorage.enqueue(this.owner.getChatId(), this.contact);

        // The result of MediaSessionCompat.f for the path picks the bar style. When true, the bar
        // spins indeterminately and the button is removed; otherwise the bar shows definite
        // progress and the button stays visible but disabled.
        if (MediaSessionCompat.f(this.path)) {
            this.progressBar.setIndeterminate(true);
            this.actionButton.setVisibility(View.GONE);
        }
        else {
            this.progressBar.setIndeterminate(false);
            this.actionButton.setEnabled(false);
        }

        this.progressBar.setVisibility(View.VISIBLE);

        // The bar is passed to trackTransfer only after it has been configured and made visible.
        this.owner.trackTransfer(this.contact, this.progressBar);
    }
}
