package com.sysaro.android.ui.fragments;

import android.widget.Toast;

/**
 * Runs on the UI thread and only shows a toast; it does not schedule a refresh.
 */
final class RejectContactResultRunnable implements Runnable {
  // The RejectContactTask that spawned this process.
  private RejectContactTask task;

  // The result of the operation.
  private final boolean success;

  /**
   * Constructor.
   *
   * @param task The RejectContactTask that spawned this process.
   * @param success The result of the rejection process.
   */
  RejectContactResultRunnable(RejectContactTask task, boolean success) {
    this.task = task;
    this.success = success;
  }

  // Runnable overrides
  @Override
  public final void run() {
    String message = success ? "Contact Rejected" : "Contact Rejection Failed";
    Toast.makeText(task.fragment.activity, message, Toast.LENGTH_SHORT).show();
  }
}
