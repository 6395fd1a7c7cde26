/*
 * Registers PresenceManager's subscription request list as a provider with NotificationHelper;
 * PresenceManager.onStart posts it to the main thread.
 */
package com.sysaro.android.roster;

import com.sysaro.android.collection.NotificationHelper;

final class PresenceRefreshTask implements Runnable
{
   private PresenceManager manager;

   PresenceRefreshTask(PresenceManager manager)
   {
      this.manager = manager;
   }

   @Override
   public final void run()
   {
      NotificationHelper.getInstance().addProvider(manager.subscriptionRequests);
   }
}
