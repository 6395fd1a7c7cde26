/*
 * Switches the registration password field between hidden and visible text, flipping
 * passwordVisible and the peek icon to match.
 */
package com.sysaro.android.ui;

import android.view.View;

import com.sysaro.android.R;

final class PasswordVisibilityToggle implements View.OnClickListener {
   private RegisterBySysaroID activity;

   PasswordVisibilityToggle(RegisterBySysaroID activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      // 129 hides the password text, 145 shows it
      if(this.activity.passwordVisible) {
         this.activity.passwordVisible = false;
         this.activity.passwordEdit.setInputType(129);
         this.activity.passwordPeekImg.setImageResource(R.drawable.ic_peek);
         // Changing the input type can move the cursor, so both branches put it back at the end of
         // the text.
         this.activity.passwordEdit.setSelection(this.activity.passwordEdit.getText().length());
      } else {
         this.activity.passwordVisible = true;
         this.activity.passwordEdit.setInputType(145);
         this.activity.passwordPeekImg.setImageResource(R.drawable.ic_unpeek);
         this.activity.passwordEdit.setSelection(this.activity.passwordEdit.getText().length());
      }

   }
}
