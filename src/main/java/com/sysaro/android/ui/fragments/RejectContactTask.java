package com.sysaro.android.ui.fragments;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.ServerApi;

/**
 * Process a contact rejection on a non-UI Thread.
 */
final class RejectContactTask implements Runnable {
  // The Fragment that started this task.
  final AllRequestsFragment fragment;

  /**
   * Constructor.
   *
   * @param fragment The Fragment that requested the rejection asynchronously.
   */
  RejectContactTask(AllRequestsFragment fragment) {
    this.fragment = fragment;
  }

  // Runnable overrides
  @Override
  public final void run() {
    // Send the rejection.
    ServerApi api = new ServerApi();
    final String jid = Globals.getInstance().getJid();
    // selectedContact is read when the thread runs, after the confirm dialog, so any newer
    // selection is what gets sent.
    final boolean result = api.cancelRequest(jid, fragment.selectedContact.getJid());

    // Process the result on the UI Thread (if any).
    if (fragment.activity != null) {
      // Without an activity the result is dropped and no toast is shown.
      fragment.activity.runOnUiThread(new RejectContactResultRunnable(this, result));
    }
  }
}
