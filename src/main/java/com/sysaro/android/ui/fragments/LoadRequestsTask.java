package com.sysaro.android.ui.fragments;

import com.sysaro.android.muc.room.ApprovalTable;
import com.sysaro.android.muc.room.RoomApproval;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;

import org.jivesoftware.smack.c.y;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Load the subscriptions in the background.
 */
final class LoadRequestsTask implements Runnable {
  // The Fragment that started this task.
  final AllRequestsFragment fragment;

  /**
   * Constructor.
   *
   * @param fragment The Fragment that started this task.
   */
  LoadRequestsTask(AllRequestsFragment fragment) {
    this.fragment = fragment;
  }

  // Runnable overrides
  @Override
  final public void run() {
    // Load the entries from the roster.
    ArrayList<RosterContact> subscribed = new ArrayList<RosterContact>();
    // Runs on a worker thread. The adapters are updated here, off the UI thread; only the refresh
    // bookkeeping moves back to the UI thread.
    Collection<RosterContact> rosterEntries =
        RosterManager.getInstance().getSubscribedEntries();

    // Sort the roster entries by subscription type.
    ArrayList<RosterContact> incoming = new ArrayList<RosterContact>();
    ArrayList<RosterContact> outgoing = new ArrayList<RosterContact>();
    for (RosterContact contact: rosterEntries) {
      // Entries are split by subscription: y.from goes to incoming, y.to to outgoing and y.none to
      // the blacklist page. Any other value is dropped.
      if (contact.getSubscription() == y.from) {
        // Incoming requests by default.
        incoming.add(contact);
      } else if (contact.getSubscription() == y.to) {
        // Outgoing requests default.
        outgoing.add(contact);
      } else if (contact.getSubscription() == y.none) {
        subscribed.add(contact);
      }
    }

    ArrayList<RoomApproval> incomingApprovals =
        ApprovalTable.getInstance().getIncoming();

    ArrayList<RoomApproval> outgoingApprovals =
        ApprovalTable.getInstance().getOutgoing();

    // Update the adapters.
    fragment.incomingAdapter.update(incoming, incomingApprovals);
    fragment.outgoingAdapter.update(outgoing, outgoingApprovals);
    fragment.blacklistAdapter.updateItems(subscribed);

    // Continue processing on the UI Thread.
    if (fragment.activity != null) {
      // Without an activity RescheduleRefreshTask never runs. refreshing then stays true, and
      // later scheduleRefresh calls only set refreshQueued.
      fragment.activity.runOnUiThread(new RescheduleRefreshTask(this));
    }
  }
}
