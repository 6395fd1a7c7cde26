/*
 * Shows the buffered message as a short toast in the activity of the resend task's fragment. The
 * buffer is read only when run, and toasts need a thread with a Looper.
 */
package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class ToastRunnable implements Runnable
{
	
	private ResendRequestTask task;
	private final StringBuffer message;
	
	ToastRunnable(final ResendRequestTask resendRequestTask, final StringBuffer stringbuffer)
	{
		super();
		task = resendRequestTask;
		message = stringbuffer;
		return;
	}
	
	@Override
	public final void run()
	{
		Toast.makeText(task.fragment.activity, message.toString(), Toast.LENGTH_SHORT).show();
	}
}
