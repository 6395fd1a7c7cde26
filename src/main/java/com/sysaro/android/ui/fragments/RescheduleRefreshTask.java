package com.sysaro.android.ui.fragments;

import java.util.Date;

/**
 * Runs on the UI thread after each load and ends the refreshing state.
 */
final class RescheduleRefreshTask implements Runnable {
  // The LoadRequestsTask that performed the load off the UI Thread.
  private LoadRequestsTask task;

  /**
   * Constructor.
   *
   * @param task The LoadRequestsTask that performed the load off the UI Thread.
   */
  RescheduleRefreshTask(LoadRequestsTask task) {
    this.task = task;
  }

  // Runnable overrides
  @Override
  public final void run() {
    // Notify the fragment that a new refresh can be processed.
    // Force a minimum of one second will be delayed between actual
    // refresh operations.
    synchronized (task.fragment.lock) {
      // Example: a load ending at 5000 ms sets nextRefreshTime to 6000, so a scheduleRefresh at
      // 5300 posts with a 700 ms delay.
      task.fragment.nextRefreshTime = new Date(new Date().getTime() + 1000);
      task.fragment.refreshing = false;

      // Clear any remaining callbacks.
      task.fragment.handler.removeCallbacks(task.fragment);

      // Queue another and delay.
      if (task.fragment.refreshQueued) {
        // A refresh requested during the load runs one second later. refreshQueued stays true
        // until run clears it, so further requests are still absorbed.
        task.fragment.handler.postDelayed(task.fragment, 1000);
      }
    }
  }
}
