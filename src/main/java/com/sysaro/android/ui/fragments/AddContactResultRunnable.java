package com.sysaro.android.ui.fragments;

import android.widget.Toast;

import com.sysaro.android.Globals;

/**
 * Runs on the UI thread. It clears the in-progress widget state set before AddContactTask started,
 * then reports the result in a toast.
 */
final class AddContactResultRunnable implements Runnable {
  // The task that performed the add on a background thread.
  private AddContactTask task;

  // The result of the add operation.
  private final boolean success;

  /**
   * Constructor.
   *
   * @param task The AddContactTask that performed the add on a background thread.
   * @param success The result of the add operation.
   */
  AddContactResultRunnable(AddContactTask task, boolean success) {
    this.task = task;
    this.success = success;
  }

  // Runnable overrides
  @Override
  public final void run() {
    // Clear the progress status.
    Globals.getInstance().updateWidget(task.fragment.activity, false);
    
    if (success) {
      Toast.makeText(task.fragment.activity, "Add request sent", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(task.fragment.activity, "Add request failed", Toast.LENGTH_SHORT).show();
    }
  }
}
