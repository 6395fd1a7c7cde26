/*
 * Handles a click on a chat row's download control. It queues a download of the message body
 * through QueueStorage, switches the row's progress bar and button into a downloading state, and
 * hands the bar to the host ChatAdapter through trackTransfer so the transfer can be followed.
 */
package com.sysaro.android.ui.adapters;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.upload.QueueStorage;

import java.io.File;

final class DownloadClickListener implements View.OnClickListener {

	private final ChatMessage message;
	private final ProgressBar progressBar;
	private final Button button;
	private final File file;

	private ChatAdapter host;
	
	DownloadClickListener(ChatAdapter host, ChatMessage message, File file, ProgressBar progressBar, Button button) {
		this.host = host;
		this.message = message;
		this.file = file;
		this.progressBar = progressBar;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		// With a null message, nothing is queued, but the views below still change and
		// trackTransfer is still called with null.
		if (this.message != null) {
			// The row id becomes a string by concatenation with "", for example row 42 is passed
			// as "42".
			QueueStorage.startDownload(host.getChatId(), "" + message.getRowId(), message.getBody());
		}
		
		// When MediaSessionCompat.f is false for the path, the bar is determinate and the button
		// stays visible but disabled with the downloading label. When it is true, the bar spins
		// indeterminately and the button is hidden.
		if(!MediaSessionCompat.f(file.getAbsolutePath())){
			progressBar.setIndeterminate(false);
			button.setText(host.context.getString(com.sysaro.android.R.string.label_downloading));
			button.setVisibility(View.VISIBLE);
			button.setEnabled(false);
		}else{
			progressBar.setIndeterminate(true);
			button.setVisibility(View.GONE);
		}
		
		// The bar is shown in both branches.
		progressBar.setVisibility(View.VISIBLE);
		
		host.trackTransfer(this.message, progressBar);
	}

}
