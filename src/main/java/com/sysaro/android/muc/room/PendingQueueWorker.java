/*
 * Drains the manager's pendingPackets list from the front and hands each packet's jid and payload
 * to handlePacket, ignoring any error it throws. Once the list is empty it clears the manager's
 * running flag.
 */
package com.sysaro.android.muc.room;

import com.sysaro.android.core.model.QueuedPacket;

final class PendingQueueWorker implements Runnable {

   private MucManager manager;

   PendingQueueWorker(MucManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      while (this.manager.pendingPackets.size() > 0) {
         QueuedPacket mess = null;
         synchronized(this.manager.pendingPackets) {
            mess = this.manager.pendingPackets.remove(0);
         }

         if (mess != null) {
            try {
               this.manager.handlePacket(mess.jid, mess.packet);
            } catch (Exception e) {
               ;
            }
         }
      }

      this.manager.running = false;
   }
}
