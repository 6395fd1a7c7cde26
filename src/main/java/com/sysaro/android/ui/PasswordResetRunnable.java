package com.sysaro.android.ui;

import android.app.Activity;

import com.sysaro.android.emoji.HttpRequestSender;
import com.sysaro.android.ui.fragments.dialogfragments.SingleLineEntryDialogFragment;

/**
 * Sends the reset request off the UI thread using the dialog's entry, then posts the result back.
 * Dialog 117 of the verification screen and of the login screen both end here.
 */
final class PasswordResetRunnable implements Runnable {

	final Activity verificationActivity;
	private final SingleLineEntryDialogFragment dialog;

	PasswordResetRunnable(Activity verificationActivity,
						  SingleLineEntryDialogFragment dialog) {
		this.verificationActivity = verificationActivity;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		HttpRequestSender httpRequestSender = new HttpRequestSender();
		String text = this.dialog.getEntry();
		// The sender is passed on so the result runnable can read its error message.
		int result = httpRequestSender.requestPasswordReset(text);

		this.verificationActivity
				.runOnUiThread(new PasswordResetResultRunnable(this, result,
						httpRequestSender));
	}
}
