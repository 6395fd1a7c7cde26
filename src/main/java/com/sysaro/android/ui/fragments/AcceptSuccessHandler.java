/*
 * Runs on the UI thread after AcceptRequestTask succeeds: it schedules the fragment's refresh and
 * shows a confirmation toast.
 */
package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class AcceptSuccessHandler
implements Runnable
{
private AcceptRequestTask parent;

AcceptSuccessHandler(AcceptRequestTask acceptRequestTask)
{
	this.parent = acceptRequestTask;
}

public final void run()
{
	this.parent.fragment.scheduleRefresh();
	Toast.makeText(this.parent.fragment.activity, "Request accepted", Toast.LENGTH_SHORT).show();
}
}
