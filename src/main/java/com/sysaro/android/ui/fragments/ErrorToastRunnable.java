package com.sysaro.android.ui.fragments;

import android.widget.Toast;

/**
 * Shown when DeclineRequestTask fails after a connection was found. The stored request is left in
 * place.
 */
final class ErrorToastRunnable implements Runnable {
  // The task that hit the error condition.
  private DeclineRequestTask task;

  /**
   * Constructor.
   *
   * @param task The task that hit the error condition.
   */
  ErrorToastRunnable(DeclineRequestTask task) {
    this.task = task;
  }

  // Runnable overrides
  @Override
  public final void run() {
    Toast.makeText(task.fragment.activity, "Error, please try again later", Toast.LENGTH_SHORT).show();
  }
}
