/*
 * Runs on PresenceManager's single-thread executor and drains pendingPackets from the front,
 * holding the queue's monitor only to take each packet. onPacket runs outside the lock, so
 * handlePacket can keep queueing while packets are handled.
 */
package com.sysaro.android.roster;

import com.sysaro.android.core.model.QueuedPacket;

final class PresenceQueueTask implements Runnable
{
   private PresenceManager manager;

   PresenceQueueTask(PresenceManager manager)
   {
      this.manager = manager;
   }

   @Override
   public final void run()
   {
      while (true)
      {
         QueuedPacket p;
         synchronized (manager.pendingPackets)
         {
            if (manager.pendingPackets.size() == 0)
            {
               // Cleared under the queue lock once the queue is seen empty, letting enqueuePacket start a new drain.
               manager.draining = false;
               return;
            }
            p = manager.pendingPackets.remove(0);
         }
         if (p != null)
         {
            try
            {
               // An exception from one packet is swallowed, so the remaining queue is still
               // drained.
               manager.onPacket(p.packet, p.jid);
            }
            catch (Exception ex)
            {

            }

         }
      }
   }
}
