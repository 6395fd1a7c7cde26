/*
 * Walks every entry of the transfers map, reached through owner.owner, and copies the current
 * percentage from QueueStorage into each registered progress bar. The map key is the transfer's id
 * in QueueStorage.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.upload.QueueStorage;

import java.util.Map;

final class ProgressUpdater implements Runnable {

	private ViewCleanupRunnable owner;
	
	ProgressUpdater(ViewCleanupRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		for (Map.Entry<String, ProgressEntry> entry : owner.owner.transfers.entrySet()) {
			if(entry.getValue().isUpload){
				// A bar is updated only while QueueStorage still holds the transfer and its
				// progress is below 100, so a transfer reporting 100 or one no longer queued
				// leaves the bar at its last value.
				if(QueueStorage.hasUpload(entry.getKey()) && QueueStorage.getUploadProgress(entry.getKey()) < 100){
					entry.getValue().progressBar.setProgress(QueueStorage.getUploadProgress(entry.getKey()));
				}
			}else{
				if(QueueStorage.hasDownload(entry.getKey()) && QueueStorage.getDownloadProgress(entry.getKey()) < 100){
					entry.getValue().progressBar.setProgress(QueueStorage.getDownloadProgress(entry.getKey()));
				}
			}
		}
	}
}
