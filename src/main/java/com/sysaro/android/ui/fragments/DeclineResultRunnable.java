package com.sysaro.android.ui.fragments;

import android.widget.Toast;

import com.sysaro.android.ui.fragments.dialogfragments.MessageDialogFragment;

/**
 * Runs on the UI thread after a decline or cancel. It schedules a refresh so the lists drop the
 * removed request, then chooses the toast by request code: 101 means decline, anything else means
 * cancel.
 */
final class DeclineResultRunnable implements Runnable {
  // The task that completed the request.
  private DeclineRequestTask task;

  // The dialog used to confirm the destructive operation.
  private final MessageDialogFragment dialog;

  // Success flag.
  private final boolean success;

  /**
   * Constructor.
   *
   * @param task The task performing the decline.
   * @param dialog The dialog used to confirm the destructive operation.
   * @param success The result of the decline request task.
   */
  DeclineResultRunnable(DeclineRequestTask task, MessageDialogFragment dialog,
      boolean success) {
    this.task = task;
    this.dialog = dialog;
    this.success = success;
  }

  // Runnable overrides
  @Override
  public final void run() {
    // Reschedule another refresh.
    task.fragment.scheduleRefresh();

    // Display the path-specific toast message.
    if (dialog.getRequestCode() == 101) {
      String message = success ? "Request declined" : "Request decline failed";
      Toast.makeText(task.fragment.activity, message, Toast.LENGTH_SHORT).show();
    } else {
      String message = success ? "Request cancelled" : "Request cancel failed";
      Toast.makeText(task.fragment.activity, message, Toast.LENGTH_SHORT).show();
    }
  }
}
