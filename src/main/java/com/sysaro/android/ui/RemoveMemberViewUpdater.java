/*
 * On the UI thread after RemoveMemberTask, removes the member's stored row view only when the
 * server removal succeeded; otherwise the row is left as it is.
 */
package com.sysaro.android.ui;

final class RemoveMemberViewUpdater implements Runnable {
   private final boolean success;
   private RemoveMemberTask task;

   RemoveMemberViewUpdater(RemoveMemberTask task, boolean success) {
      this.task = task;
      this.success = success;
   }

   public final void run() {
      if(this.success) {
         this.task.listener.profile.membersLayout.removeView(this.task.listener.profile.currentView);
      }

   }
}
