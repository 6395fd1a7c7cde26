/*
 * UI-thread step posted when a vCard exists but nothing was changed. It calls updateWidget with
 * false and closes MyProfile without saving anything.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;

final class MyProfileNoChangeRunnable implements Runnable {

    private MyProfileSaveRunnable saveRunnable;

    MyProfileNoChangeRunnable(MyProfileSaveRunnable saveRunnable) {
        this.saveRunnable = saveRunnable;
    }

    @Override
    public final void run() {
        Globals.getInstance().updateWidget(saveRunnable.profileActivity, false);
        saveRunnable.profileActivity.finish();
    }
}
