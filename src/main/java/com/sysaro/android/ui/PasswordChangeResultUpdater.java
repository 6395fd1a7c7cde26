/*
 * Shows the outcome of a password change on the UI thread. A result code of 1 stores the new
 * password through SessionManager and shows a success toast, and any other code shows a failure
 * toast.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.network.SessionManager;

final class PasswordChangeResultUpdater implements Runnable {
   private final int resultCode;
   private final String password;
   private PasswordChangeTask task;

   PasswordChangeResultUpdater(PasswordChangeTask task, int resultCode, String password) {
      this.task = task;
      this.resultCode = resultCode;
      this.password = password;
   }

   public final void run() {
      // The widget is updated before the code is checked, so this happens on success and on
      // failure alike.
      Globals.getInstance().updateWidget(this.task.profile, false);
      if(this.resultCode == 1) {
         SessionManager.getInstance().savePassword(this.password);
         Toast.makeText(this.task.profile, "Password changed successfully", Toast.LENGTH_SHORT).show();
      } else {
         Toast.makeText(this.task.profile, "Password change failed", Toast.LENGTH_SHORT).show();
      }

   }
}
