/*
 * Removes the selected member from the room on the server. MemberDialogListener starts it on its
 * own thread, and it holds profile.lock the whole time.
 */
package com.sysaro.android.ui;

import com.sysaro.android.muc.room.MucManager;

final class RemoveMemberTask implements Runnable {
  final MemberDialogListener listener;

  RemoveMemberTask(MemberDialogListener listener) {
    this.listener = listener;
  }

  public final void run() {
    synchronized(this.listener.profile.lock) {
      try {
        // The local lists change only when the server reports success, and the result is then
        // posted so the row disappears only on success.
        boolean success = MucManager.getInstance().removeMember(this.listener.profile.roomId, this.listener.profile.selectedMember.b());
        if(success) {
          // As in MemberDialogListener, the index is read before members loses the entry, which
          // keeps contactNames and members aligned.
          this.listener.profile.contactNames.remove(this.listener.profile.members.indexOf(this.listener.profile.selectedMember));
          this.listener.profile.remove(this.listener.profile.selectedMember.e());
          this.listener.profile.members.remove(this.listener.profile.members.indexOf(this.listener.profile.selectedMember));
          this.listener.profile.memberUids.remove(this.listener.profile.selectedMember.e());
        }
        // If anything above throws, nothing is posted and the row stays on screen.
        this.listener.profile.runOnUiThread(new RemoveMemberViewUpdater(this, success));
      }catch(Exception exception) {
      }
    }
  }
}
