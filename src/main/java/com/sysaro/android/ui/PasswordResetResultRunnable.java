/*
 * Shows the outcome of a password reset request on the UI thread, using the integer result and the
 * HttpRequestSender that made the request.
 */
package com.sysaro.android.ui;

import android.widget.Toast;

import com.sysaro.android.emoji.HttpRequestSender;
import com.sysaro.android.emoji.StringUtils;

final class PasswordResetResultRunnable implements Runnable {

	private PasswordResetRunnable task;
	private final int result;
	private final HttpRequestSender sender;

	PasswordResetResultRunnable(PasswordResetRunnable task, int result,
								HttpRequestSender httpRequestSender) {
		this.task = task;
		this.result = result;
		this.sender = httpRequestSender;
	}

	@Override
	public final void run() {
		// Only 1 counts as success; any other value goes to the error branch.
		if (result == 1) {
			Toast.makeText(task.verificationActivity.getApplicationContext(),
					"Check your email to reset your password",
					Toast.LENGTH_LONG).show();
		} else {
			// The sender's own error message is preferred. A null or empty message gives a generic
			// failure toast instead.
			if (!StringUtils.isEmpty(sender.getErrorMessage())) {
				Toast.makeText(task.verificationActivity.getApplicationContext(), sender.getErrorMessage(),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(task.verificationActivity.getApplicationContext(),"Reset password failed", Toast.LENGTH_LONG).show();
			}
		}
	}
}
