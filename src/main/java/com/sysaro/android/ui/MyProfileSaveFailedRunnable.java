/*
 * UI-thread step for a name or avatar change made while no vCard is loaded. It calls updateWidget
 * with false and shows a fixed failure toast, leaving the screen open.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.Globals;

final class MyProfileSaveFailedRunnable implements Runnable {

    private MyProfileSaveRunnable saveRunnable;

    MyProfileSaveFailedRunnable(MyProfileSaveRunnable saveRunnable) {
        this.saveRunnable = saveRunnable;
    }

    @Override
    public final void run() {
        Globals.getInstance().updateWidget(saveRunnable.profileActivity, false);
        Toast.makeText(saveRunnable.profileActivity, "Update failed, please try again later", Toast.LENGTH_SHORT).show();
    }
}
