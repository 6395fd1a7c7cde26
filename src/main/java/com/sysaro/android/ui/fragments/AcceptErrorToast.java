/*
 * Shows a short error toast on the fragment's activity; AcceptRequestTask posts it to the UI
 * thread when accepting fails.
 */
package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class AcceptErrorToast
implements Runnable
{
private AcceptRequestTask parent;

AcceptErrorToast(AcceptRequestTask acceptRequestTask)
{
	this.parent = acceptRequestTask;
}

public final void run()
{
	Toast.makeText(this.parent.fragment.activity, "Error, please try again later", Toast.LENGTH_SHORT).show();
}
}
