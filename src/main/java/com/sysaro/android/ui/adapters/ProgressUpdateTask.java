/*
 * Runs on the main thread after ProgressPollTask posts it. Each tracked message that is still
 * uploading below 100 gets its bar set to the current QueueStorage progress.
 */
package com.sysaro.android.ui.adapters;

import java.util.Map;

import com.sysaro.android.upload.QueueStorage;

final class ProgressUpdateTask implements Runnable {
	private ProgressPollTask poller;

	ProgressUpdateTask(ProgressPollTask poller) {
		this.poller = poller;
	}

	public final void run() {
		for (Map.Entry<String, ProgressHolder> entry : poller.adapter.progressBars.entrySet()) {
			if (QueueStorage.isUploading(entry.getKey()) && QueueStorage.getUploadProgress(entry.getKey()) < 100) {
				entry.getValue().progressBar.setProgress(QueueStorage.getUploadProgress(entry.getKey()));
			}
		}
	}
}
