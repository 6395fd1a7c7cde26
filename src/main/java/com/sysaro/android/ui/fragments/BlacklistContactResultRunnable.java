package com.sysaro.android.ui.fragments;

import android.widget.Toast;

/**
 * Runs on the UI thread and only shows the outcome. Unlike DeclineResultRunnable, it does not
 * schedule a refresh.
 */
final class BlacklistContactResultRunnable implements Runnable {
  // The BlacklistContactTask that processed the operation.
  private BlacklistContactTask task;

  // The blacklist result.
  private final boolean success;

  /**
   * Constructor.
   *
   * @param task The task that processed the blacklist operation.
   * @param success The result of the blacklist operation.
   */
  BlacklistContactResultRunnable(BlacklistContactTask task, boolean success) {
    this.task = task;
    this.success = success;
  }

  // Runnable overrides
  @Override
  public final void run() {
    String message = success ? "Contact Blacklisted" : "Contact Blacklist Failed";
    Toast.makeText(task.fragment.activity, message, Toast.LENGTH_SHORT).show();
  }
}
