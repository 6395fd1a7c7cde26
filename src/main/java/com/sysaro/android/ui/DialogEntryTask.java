package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.emoji.HttpRequestSender;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.fragments.dialogfragments.SingleLineEntryDialogFragment;

/**
 * Sends the password reset request for the e-mail address entered in dialog 117, off the UI
 * thread, then runs again on the UI thread to report the result.
 */
final class DialogEntryTask implements Runnable {
    private LoginBySysaroID activity;
    private final SingleLineEntryDialogFragment dialog;

    /** Set once the request has been sent. */
    private HttpRequestSender sender;
    private int result;

    DialogEntryTask(LoginBySysaroID activity, SingleLineEntryDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        if (sender == null) {
            sender = new HttpRequestSender();
            result = sender.requestPasswordReset(dialog.getEntry());
            activity.runOnUiThread(this);
            return;
        }
        // As on the verification screen: only result 1 is success.
        CharSequence message;
        if (result == 1) {
            message = "Check your email to reset your password";
        } else if (!StringUtils.isEmpty(sender.getErrorMessage())) {
            message = sender.getErrorMessage();
        } else {
            message = "Reset password failed";
        }
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
