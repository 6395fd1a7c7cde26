/*
 * Drains PresenceManager.pendingFeeds from the front while holding the list's monitor, saves each
 * UserFeed to FeedStore unless it repeats the stored media, then sends one refresh broadcast and
 * clears feedFlushing so the next addFeed can schedule another run.
 */
package com.sysaro.android.roster;

import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.core.roster.FeedStore;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.UserFeed;

final class FeedFlushTask implements Runnable
{
   private PresenceManager manager;

   FeedFlushTask(PresenceManager manager)
   {
      this.manager = manager;
   }

   @Override
   public final void run()
   {
      synchronized (manager.pendingFeeds)
      {
         while (manager.pendingFeeds.size() > 0)
         {
            try
            {
               boolean dup = false;
               UserFeed head = manager.pendingFeeds.get(0);
               // A type 2 feed counts as a repeat when no media is stored and the new value is
               // "Available" or empty, or when it equals the stored media; for example, a stored
               // "busy" and a new "busy" is skipped.
               if (head.feedType == 2)
               {
                  String lastMedia = FeedStore.getInstance().getLastMedia(head.userBareAddress);
                  dup = lastMedia == null && (head.mediaAfter.equals("Available") || StringUtils.isEmpty(head.mediaAfter))
                      || lastMedia != null && head.mediaAfter != null
                      && lastMedia.equals(head.mediaAfter);
               }
               if (!dup)
               {
                  FeedStore.getInstance().save(head);
               }
            }
            catch (Exception ex)
            {
               // a feed that cannot be stored is dropped
            }
            finally
            {
               // Removal sits in finally, so a feed whose check or save throws is dropped and the
               // loop still moves on to the next one.
               manager.pendingFeeds.remove(0);
            }
         }
         // This is sent once per drain rather than once per feed.
         Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.mainmenu.REFRESH"));
         manager.feedFlushing = false;
      }
   }
}
