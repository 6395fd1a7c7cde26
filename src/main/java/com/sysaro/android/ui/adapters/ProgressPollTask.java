/*
 * Background loop started by MessageAdapter.trackUpload. About once a second it locks the
 * adapter's progressBars map, drops entries whose bar is no longer shown, and posts a
 * ProgressUpdateTask to the main thread. It exits when the map is empty or on any exception, then
 * clears threadRunning.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.Globals;

import java.util.ArrayList;
import java.util.Map;

final class ProgressPollTask implements Runnable {
	final MessageAdapter adapter;

	ProgressPollTask(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	public final void run() {
		try {
			while (adapter.progressBars.size() > 0) {

				synchronized (adapter.progressBars) {
					
					// Stop tracking bars that are no longer on screen
					ArrayList<String> itemsToRemove = new ArrayList<String>();
					
					// Keys are collected first and removed afterwards, because removing inside the
					// entry loop would throw ConcurrentModificationException.
					for (Map.Entry<String, ProgressHolder> entry : adapter.progressBars.entrySet()) {
						if (!entry.getValue().progressBar.isShown())
							itemsToRemove.add(entry.getKey());
					}

					for (String key : itemsToRemove) {
						adapter.progressBars.remove(key);
					}

					Globals.getInstance().postOnMainThread(new ProgressUpdateTask(this));
				}

				Thread.sleep(1000);
			}
		} catch (Exception ignored) {
		}
		adapter.threadRunning = false;
	}
}
