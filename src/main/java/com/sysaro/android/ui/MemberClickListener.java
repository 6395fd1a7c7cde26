/*
 * Stores the tapped row view and its member on the profile, then opens dialog 101, whose choices
 * MemberDialogListener applies to those stored values.
 */
package com.sysaro.android.ui;

import android.view.View;

final class MemberClickListener implements View.OnClickListener {
   private MUCProfile profile;
   private final org.jivesoftware.smackx.muc.a_2 member;

   MemberClickListener(MUCProfile profile, org.jivesoftware.smackx.muc.a_2 member) {
      this.profile = profile;
      this.member = member;
   }

   public final void onClick(View view) {
      this.profile.currentView = view;
      // Both fields must be set before showDialog, because the dialog's handlers read them.
      this.profile.selectedMember = this.member;
      this.profile.showDialog(101);
   }
}
