/*
 * Last UI-thread step of a room profile save. It calls updateWidget with false on the MUCProfile
 * screen and then finishes it, whether or not anything was written.
 */
package com.sysaro.android.ui;

final class MucProfileDoneRunnable implements Runnable {

    private MucProfileSaveRunnable saveRunnable;

    MucProfileDoneRunnable(MucProfileSaveRunnable saveRunnable) {
        this.saveRunnable = saveRunnable;
    }

    @Override
    public final void run() {
        saveRunnable.profileActivity.globals.updateWidget(saveRunnable.profileActivity, false);
        saveRunnable.profileActivity.finish();
    }
}
