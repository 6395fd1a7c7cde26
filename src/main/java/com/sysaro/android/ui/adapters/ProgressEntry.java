/*
 * Pairs a transfer's progress bar with an upload flag; ProgressUpdater uses the flag to choose
 * between QueueStorage's upload and download queries.
 */
package com.sysaro.android.ui.adapters;

import android.widget.ProgressBar;

final class ProgressEntry{
	 ProgressBar progressBar;
	 boolean isUpload;
	
	
	public ProgressEntry(ChatAdapter owner, ProgressBar progressBar, boolean isUpload){
       this.progressBar = progressBar;
       this.isUpload = isUpload;
	}
}
