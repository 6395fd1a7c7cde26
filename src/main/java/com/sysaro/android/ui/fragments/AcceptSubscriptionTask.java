package com.sysaro.android.ui.fragments;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.ServerApi;

/**
 * Process a subscription accept on a non-UI Thread.
 */
final class AcceptSubscriptionTask implements Runnable {
  // The Fragment that kicked off the task.
  final AllRequestsFragment fragment;

  /**
   * Constructor.
   *
   * @param fragment The Fragment that kicked off the task.
   */
  AcceptSubscriptionTask(AllRequestsFragment fragment) {
    this.fragment = fragment;
  }

  // Runnable overrides
  @Override
  public final void run() {
    // Send the accept request.
    ServerApi api = new ServerApi();
    final String jid = Globals.getInstance().getJid();
    // Blocking server call that passes our own JID and the selected contact's JID. Both are read
    // when the thread runs.
    final boolean result = api.acceptRequest(jid, fragment.selectedContact.getJid());

    // Report the result on the UI Thread (if any).
    if (fragment.activity != null) {
      // Without an activity the result is dropped and no toast is shown.
      fragment.activity.runOnUiThread(new RequestAcceptRunnable(this, result));
    }
  }
}
