/*
 * Handles a choice in the member dialog by matching the chosen entry's text against the profile's
 * labels, acting on the member that MemberClickListener stored. Promote, set-member and transfer
 * change the role to admin, member or owner. Add-contact swaps to dialog 102, view-profile opens
 * ContactProfileActivity, and remove drops the member locally or on the server. Removal keeps
 * members, contactNames and memberUids in step under profile.lock and then removes the stored row
 * view.
 */
package com.sysaro.android.ui;

import android.content.DialogInterface;

import com.sysaro.android.muc.room.MucAffiliationDao;
import com.sysaro.android.muc.room.MucManager;

import org.jivesoftware.smack.f.q;

final class MemberDialogListener implements DialogInterface.OnClickListener {
   MUCProfile profile;

   MemberDialogListener(MUCProfile profile) {
      this.profile = profile;
   }

   public final void onClick(DialogInterface dialogInterface, int which) {
      // Choices are matched by label text rather than by index, so menuOptions may hold any subset
      // of the labels in any order.
      if(this.profile.menuOptions[which].equals(this.profile.chatLabel))
         this.profile.openChat();
      else if(!this.profile.menuOptions[which].equals(this.profile.promoteLabel) && !this.profile.menuOptions[which].equals(this.profile.setMemberLabel)) {
         if(this.profile.menuOptions[which].equals(this.profile.transferLabel)) {
            this.profile.changeMemberRole(this.profile.selectedMember, "owner");
            this.profile.removeDialog(101);
         } else if(this.profile.menuOptions[which].equals(this.profile.addContactLabel)) {
            this.profile.removeDialog(101);
            this.profile.showDialog(102);
         } else if(this.profile.menuOptions[which].equals(this.profile.viewProfileLabel)) {
            // The selected member's b() value is what the profile screen is opened for.
            this.profile.startActivity(ContactProfileActivity.createIntent(this.profile, this.profile.selectedMember.b()));
            this.profile.removeDialog(101);
         } else if(this.profile.menuOptions[which].equals(this.profile.removeLabel)) {
            // A member added here and not saved yet (f() false, no row of the room's) is removed
            // locally at once. One in the room, even with a role changed here, is removed on the
            // server on a background thread.
            if(!this.profile.selectedMember.f() && (this.profile.roomId == null
                  || MucAffiliationDao.getInstance().getAffiliation(this.profile.roomId, q.b(this.profile.selectedMember.b())) == null)) {
               synchronized(this.profile.lock) {
                  MucManager.getInstance().removeLocalMember(this.profile.roomId, this.profile.selectedMember.b());
                  // contactNames is trimmed at the member's index before members loses the entry,
                  // because indexOf would return -1 afterwards. For example, with members A, B and
                  // C and B selected, index 1 is removed from both lists.
                  this.profile.contactNames.remove(this.profile.members.indexOf(this.profile.selectedMember));
                  this.profile.remove(this.profile.selectedMember.e());
                  this.profile.members.remove(this.profile.members.indexOf(this.profile.selectedMember));
                  this.profile.memberUids.remove(this.profile.selectedMember.e());
                  // The row view stored by MemberClickListener is removed on the UI thread.
                  this.profile.runOnUiThread(new RemoveMemberViewRunnable(this));
               }
            } else {
               (new Thread(new RemoveMemberTask(this))).start();
            }
         }
      } else {
         // member is the role for the set-member label, and the promote label switches it to
         // admin.
         String role = "member";
         if(this.profile.menuOptions[which].equals(this.profile.promoteLabel)) {
            role = "admin";
         }

         this.profile.changeMemberRole(this.profile.selectedMember, role);
         this.profile.removeDialog(101);
      }

   }
}
