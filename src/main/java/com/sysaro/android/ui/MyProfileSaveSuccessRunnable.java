/*
 * UI-thread outcome of a vCard save. It calls updateWidget with false, then finishes MyProfile
 * when the save succeeded. When it failed, it shows a network-failure toast and leaves the screen
 * open.
 */
package com.sysaro.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sysaro.android.Globals;

final class MyProfileSaveSuccessRunnable implements Runnable {

    private MyProfileSaveRunnable saveRunnable;
    private final boolean success;

    MyProfileSaveSuccessRunnable(MyProfileSaveRunnable saveRunnable, boolean success) {
        this.saveRunnable = saveRunnable;
        this.success = success;
    }

    @Override
    public final void run() {
        Globals.getInstance().updateWidget(saveRunnable.profileActivity, false);

        if (success) {
            // Only an avatar change sets RESULT_OK with CHANGE_AVATAR set to true. Otherwise the
            // activity finishes without a result being set here.
            if (saveRunnable.profileActivity.avatarChanged) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("CHANGE_AVATAR", saveRunnable.profileActivity.avatarChanged);
                saveRunnable.profileActivity.setResult(Activity.RESULT_OK, returnIntent);
            }

            saveRunnable.profileActivity.finish();
        } else {
            Toast.makeText(saveRunnable.profileActivity, "Update failed, please check your network connection", Toast.LENGTH_SHORT).show();
        }
    }
}
