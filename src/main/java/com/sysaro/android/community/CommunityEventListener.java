/*
 * Moves two kinds of callbacks off the calling thread. Every a(r) event gets its own new thread
 * running NodeItemsHandler. Join-related tasks instead queue on the single-threaded executor,
 * which NodeItemsHandler also uses, so they run one at a time in the order they were submitted.
 */
package com.sysaro.android.community;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.I;
import org.jivesoftware.smackx.d.q;
import org.jivesoftware.smackx.d.r;

public final class CommunityEventListener implements org.jivesoftware.smackx.d.a.a_2, org.jivesoftware.smackx.d.a.b_2<D<I>> {
   ExecutorService executor = Executors.newSingleThreadExecutor();

   public CommunityEventListener(String node) {
   }

   @Override
   public final void a(r<D<I>> event) {
      (new Thread(new NodeItemsHandler(this, event))).start();
   }

   @Override
   public final void a(q event) {
      if(event.b().endsWith("-community")) {
         // String.replace removes every occurrence of -community, not only the trailing one,
         // before the fixed community domain is appended.
         String roomJid = event.b().replace("-community", "") + "@community.messenger.example";
         List<String> itemIds = event.a();

         for(int i = 0; i < itemIds.size(); ++i) {
            if(itemIds.get(i).startsWith("joinrequest")) {
               String itemId = itemIds.get(i);
               this.executor.execute(new JoinAcceptTask(this, roomJid, itemId, event));
            }
         }
      }
   }
}
