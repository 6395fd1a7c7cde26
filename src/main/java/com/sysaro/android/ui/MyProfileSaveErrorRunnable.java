/*
 * UI-thread error report for an exception thrown during the vCard save path. It calls updateWidget
 * with false, then toasts the exception's message, or a network hint when that message is null or
 * empty.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.StringUtils;

final class MyProfileSaveErrorRunnable implements Runnable {

    private MyProfileSaveRunnable saveRunnable;
    private final Exception error;

    MyProfileSaveErrorRunnable(MyProfileSaveRunnable saveRunnable, Exception error) {
        this.saveRunnable = saveRunnable;
        this.error = error;
    }

    @Override
    public final void run() {
        Globals.getInstance().updateWidget(saveRunnable.profileActivity, false);
        // When the avatar upload returns no code, the toast shows the upload-failed message
        // carried by that exception.
        Toast.makeText(saveRunnable.profileActivity, !StringUtils.isEmpty(error.getMessage()) ? error.getMessage() : "Update failed, please check your network connection", Toast.LENGTH_SHORT).show();
    }
}
