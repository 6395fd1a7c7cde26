package com.sysaro.android.ui.fragments;

import android.widget.Toast;

/**
 * Shown when DeclineRequestTask finds no connection; nothing was sent.
 */
final class NetworkUnavailableRunnable implements Runnable {
  // The task that hit the network connection error condition.
  private DeclineRequestTask task;

  /**
   * Constructor.
   *
   * @param task The task that hit the error condition.
   */
  NetworkUnavailableRunnable(DeclineRequestTask task) {
    this.task = task;
  }

  // Runnable overrides
  @Override
  public final void run() {
    Toast.makeText(task.fragment.activity, "Network connection unavailable", Toast.LENGTH_SHORT).show();
  }
}
