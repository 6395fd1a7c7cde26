/*
 * Opens the TermsViewer activity from the registration screen when the bound view is clicked.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.view.View;

final class TermsClickListener implements View.OnClickListener {
   private RegisterBySysaroID activity;

   TermsClickListener(RegisterBySysaroID activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      this.activity.startActivity(new Intent(this.activity, TermsViewer.class));
   }
}
