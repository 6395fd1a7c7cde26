package com.sysaro.android.ui.fragments;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.ServerApi;

/**
 * Seperate Thread for adding a new contact.
 */
final class AddContactTask implements Runnable {
  // The fragment kicking off this thread.
  final AllRequestsFragment fragment;

  /**
   * The user JID of the selected room request, passed to submitRequest.
   */
  private final String userId;

  /**
   * Constructor.
   *
   * @param fragment The Fragment kicking off this thread.
   * @param userId The id of the user being added.
   */
  AddContactTask(AllRequestsFragment fragment, String userId) {
    this.fragment = fragment;
    this.userId = userId;
  }

  // Runnable overrides
  @Override
  final public void run() {
    // Send the add request.
    ServerApi api = new ServerApi();
    final String jid = Globals.getInstance().getJid();
    // This is a blocking network call, which is why the task runs on its own thread.
    final boolean result = api.sendRequest(userId);

    // Process the result on the UI thread.
    fragment.activity.runOnUiThread(new AddContactResultRunnable(this, result));
  }
}
