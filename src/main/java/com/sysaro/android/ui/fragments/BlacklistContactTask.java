package com.sysaro.android.ui.fragments;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.ServerApi;

/**
 * Process a contact blacklist on a non-UI Thread.
 */
final class BlacklistContactTask implements Runnable {
  // The fragment that started this thread.
  final AllRequestsFragment fragment;

  /**
   * Constructor.
   *
   * @param fragment The fragment launching this task.
   */
  BlacklistContactTask(AllRequestsFragment fragment) {
    this.fragment = fragment;
  }

  // Runnable overrides
  @Override
  public final void run() {
    // Send the blacklist request.
    ServerApi api = new ServerApi();
    final String jid = Globals.getInstance().getJid();
    // selectedContact is read when the thread runs. The fragment has already deleted the chat
    // archive before this task started.
    final boolean result = api.rejectRequest(jid, fragment.selectedContact.getJid());

    // Process the result on the UI Thread.
    if (fragment.activity != null) {
      // Without an activity the result is dropped and no toast is shown.
      fragment.activity.runOnUiThread(new BlacklistContactResultRunnable(this, result));
    }
  }
}
