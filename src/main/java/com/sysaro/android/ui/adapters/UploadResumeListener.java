/*
 * Click handler that restarts an upload which stopped below 100. It enqueues the message under the
 * adapter's chat id in QueueStorage, switches the row's bar and button to the uploading state, and
 * registers the bar with trackUpload so polling can update it.
 */
package com.sysaro.android.ui.adapters;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sysaro.android.broadcast.BroadcastMessage;
import com.sysaro.android.upload.QueueStorage;

final class UploadResumeListener implements OnClickListener {
	private final Button button;
	private final ProgressBar progressBar;
	private final String path;
	private final BroadcastMessage item;
	private MessageAdapter adapter;

	UploadResumeListener(MessageAdapter adapter, BroadcastMessage item, String path, ProgressBar progressBar, Button button) {
		this.adapter = adapter;
		this.item = item;
		this.path = path;
		this.progressBar = progressBar;
		this.button = button;
	}

	public final void onClick(View view) {
		QueueStorage.enqueue(adapter.getChatId(), item);
		// Image rows get a spinning bar with the button hidden, and file rows get a determinate
		// bar with the button disabled, matching the styling getView uses.
		if (MediaSessionCompat.f(path))
		{
			progressBar.setIndeterminate( true );
			button.setVisibility(View.GONE);
		}
		else
		{
			progressBar.setIndeterminate( false );
			button.setEnabled(false);
		}
		
		progressBar.setVisibility( View.VISIBLE );

		// Tracking comes after the bar is made visible, because ProgressPollTask drops any bar
		// whose isShown is false.
		adapter.trackUpload(item, progressBar);
	}
}
