/*
 * UI-thread step used when there is no vCard but the status changed. After the local save it calls
 * updateWidget with false and finishes MyProfile.
 */
package com.sysaro.android.ui;

import com.sysaro.android.Globals;

final class MyProfileLocalSaveRunnable implements Runnable {

    private MyProfileSaveRunnable saveRunnable;

    MyProfileLocalSaveRunnable(MyProfileSaveRunnable saveRunnable) {
        this.saveRunnable = saveRunnable;
    }

    @Override
    public final void run() {
        Globals.getInstance().updateWidget(saveRunnable.profileActivity, false);
        saveRunnable.profileActivity.finish();
    }
}
