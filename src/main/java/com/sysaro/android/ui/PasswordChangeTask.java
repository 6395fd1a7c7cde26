/*
 * Sends the new password to the server through ServerApi.resetPassword on the thread that runs it.
 * It then posts the result code and the password to PasswordChangeResultUpdater, which saves the
 * password only when the change succeeds.
 */
package com.sysaro.android.ui;

import com.sysaro.android.emoji.ServerApi;

final class PasswordChangeTask implements Runnable {
   final MyProfile profile;
   private final String password;

   PasswordChangeTask(MyProfile profile, String password) {
      this.profile = profile;
      this.password = password;
   }

   public final void run() {
      ServerApi api = new ServerApi();
      final int result = api.resetPassword(password);
      this.profile.runOnUiThread(new PasswordChangeResultUpdater(this, result, password));
   }
}
