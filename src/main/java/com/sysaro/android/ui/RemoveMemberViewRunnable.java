/*
 * On the UI thread after a local removal, removes the row view that MemberClickListener stored as
 * currentView from the members layout.
 */
package com.sysaro.android.ui;

final class RemoveMemberViewRunnable implements Runnable {
   private MemberDialogListener listener;

   RemoveMemberViewRunnable(MemberDialogListener listener) {
      this.listener = listener;
   }

   public final void run() {
      this.listener.profile.membersLayout.removeView(this.listener.profile.currentView);
   }
}
