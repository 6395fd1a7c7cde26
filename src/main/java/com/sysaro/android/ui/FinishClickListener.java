/*
 * Closes the MyProfile screen by calling finish when the bound view is clicked.
 */
package com.sysaro.android.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
   private MyProfile profile;

   FinishClickListener(MyProfile profile) {
      this.profile = profile;
   }

   public final void onClick(View view) {
      this.profile.finish();
   }
}
