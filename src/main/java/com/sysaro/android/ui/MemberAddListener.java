/*
 * Adds a picked contact to the group being edited while holding profile.lock. It builds a member
 * entry with the "member" string, appends it to members and memberUids, adds its row view, records
 * the JID in contactNames and clears the invite field. contactNames is kept at the same index as
 * members, which MemberDialogListener relies on when removing a member. A null contact is ignored,
 * and any exception is swallowed.
 */
package com.sysaro.android.ui;

import com.sysaro.android.roster.Contact;
import com.sysaro.android.ui.adapters.ContactPickListener;

public final class MemberAddListener implements ContactPickListener {
   private MUCProfile profile;

   public MemberAddListener(MUCProfile profile) {
      this.profile = profile;
   }

   @Override
   public final void onContactSelected(Contact contact) {
      if(contact != null) {
         synchronized(this.profile.lock) {
            try {
               org.jivesoftware.smackx.muc.a_2 member = new org.jivesoftware.smackx.muc.a_2(contact.getJid(), "member");
               member.d(contact.getNickname());
               member.a(false);
               this.profile.members.add(member);
               this.profile.memberUids.add(member.e());
               // The new member is last in members, so size minus one is its index.
               this.profile.addMemberView(this.profile.members.size() - 1, member);
               this.profile.contactNames.add(contact.getJid());

               this.profile.inviteEdit.setText("");
            } catch(Exception exception) {
            }
         }
      }
   }
}
