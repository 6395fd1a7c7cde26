/*
 * Turns two refresh broadcasts into fragment refreshes. The list-refresh action schedules a
 * throttled list reload once the adapters exist, and the main-menu action submits the
 * pending-count update. The fragment calls register in onResume and unregister in onPause.
 */
package com.sysaro.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Refreshes the requests fragment when a refresh broadcast arrives.
 */
public class AllRequestsFragmentReceiver extends BroadcastReceiver {
  // The Fragment to be updated.
  private AllRequestsFragment fragment;

  /**
   * Constructor.
   *
   * @param fragment The Fragment to be updated.
   */
  public AllRequestsFragmentReceiver(AllRequestsFragment fragment) {
    super();
    this.fragment = fragment;
  }

  public final void register(Context context) {
    IntentFilter filter = new IntentFilter();

    filter.addAction("com.sysaro.android.requests.list.refresh");
    filter.addAction("com.sysaro.android.mainmenu.REFRESH");
    
    try {
      // Any exception from registration is ignored, so repeated register calls do not propagate
      // errors.
      context.registerReceiver(this, filter);
    } catch (Exception e) {
      // Already registered.
    }
  }

  public final void unregister(Context context) {
    try {
      // Unregistering a receiver that is not registered throws IllegalArgumentException, which is
      // ignored here.
      context.unregisterReceiver(this);
    } catch (Exception e) {
      // Not registered.
    }
  }

  // BroadcastReceiver Overrides
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.sysaro.android.requests.list.refresh")) {
      // The adapters are null until the fragment's views exist, and the load writes into them.
      if ((fragment.incomingAdapter != null) || (fragment.outgoingAdapter != null)) {
        fragment.scheduleRefresh();
      }
    } else if (intent.getAction().equals("com.sysaro.android.mainmenu.REFRESH")) {
      fragment.requestRefresh();
    }
  }
}
