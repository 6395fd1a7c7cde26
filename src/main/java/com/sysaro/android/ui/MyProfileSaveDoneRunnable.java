/*
 * UI-thread step after a status-only save when a vCard exists. It calls updateWidget with false on
 * MyProfile and then finishes the activity.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;

final class MyProfileSaveDoneRunnable implements Runnable {

    private MyProfileSaveRunnable saveRunnable;

    MyProfileSaveDoneRunnable(MyProfileSaveRunnable saveRunnable) {
        this.saveRunnable = saveRunnable;
    }

    @Override
    public final void run() {
        Globals.getInstance().updateWidget(saveRunnable.profileActivity, false);
        saveRunnable.profileActivity.finish();
    }
}
