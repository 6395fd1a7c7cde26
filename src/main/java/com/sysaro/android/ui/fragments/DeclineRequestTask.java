package com.sysaro.android.ui.fragments;

import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.ui.fragments.dialogfragments.MessageDialogFragment;
import com.sysaro.android.community.PubSubManager;

/**
 * Handles both declining an incoming room request (code 101) and cancelling an outgoing one (code
 * 102); both run the same steps.
 */
final class DeclineRequestTask implements Runnable {
  // The Fragment that kicked off this task.
  final AllRequestsFragment fragment;

  // The dialog instance used to confirm the destructive operation.
  private final MessageDialogFragment dialog;

  /**
   * Constructor.
   *
   * @param fragment The fragment kicking off this task.
   * @param dialog The dialog fragment being used to confirm the destructive operation.
   */
  DeclineRequestTask(AllRequestsFragment fragment, MessageDialogFragment dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  // Runnable overrides
  @Override
  final public void run() {
    // Without a connection nothing is sent and the stored request is kept.
    if (SessionManager.getInstance().getConnection() != null) {
      try {
        org.jivesoftware.smackx.d.v node;
        org.jivesoftware.smackx.d.D payload;
        try {
          // The node id is the room name plus "-community"; for example, room "chess" uses node
          // "chess-community".
          String node_id = fragment.selectedRequest.getRoomName() + "-community";
          node =
              (org.jivesoftware.smackx.d.v) PubSubManager.getInstance().getNode(
                  SessionManager.getInstance().getConnection(), node_id);

          // The published item carries the current time in milliseconds inside a lastmodify
          // element.
          org.jivesoftware.smackx.d.I item =
              new org.jivesoftware.smackx.d.I("lastmodify", "pubsub:room:lastmodify",
                  "<lastmodify xmlns='pubsub:room:lastmodify'>" + System.currentTimeMillis()
                  + "</lastmodify>");
          payload = new org.jivesoftware.smackx.d.D("lastmodify", item);
          node.a(SessionManager.getInstance().getConnection(), payload);

          node.a(SessionManager.getInstance().getConnection(),
              fragment.selectedRequest.getItemId());
        } catch (org.jivesoftware.smack.K e) {
          // Only this one error condition is tolerated. Any other error is rethrown to the outer
          // handler, so the stored request is kept and an error toast is shown.
          if (! e.a().a().equals(org.jivesoftware.smack.c.D.g.toString())) {
            throw new Exception();
          }
        }

        // Clear the stored request.
        ApprovalTable.getInstance().deleteByJids(
            fragment.selectedRequest.getRoomJid(), fragment.selectedRequest.getUserJid());

        // Create a callback to process the results on-the-UI Thread.
        if (fragment.activity != null) {
          // success is always true here; failures go through ErrorToastRunnable instead.
          fragment.activity.runOnUiThread(new DeclineResultRunnable(this, dialog, true));
        }
      } catch (Exception e) {
        fragment.activity.runOnUiThread(new ErrorToastRunnable(this));
      }
    } else if (fragment.activity != null) {
      fragment.activity.runOnUiThread(new NetworkUnavailableRunnable(this));
    }
  }
}
