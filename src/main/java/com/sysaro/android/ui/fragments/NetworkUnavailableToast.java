/*
 * Tells the user there is no connection; AcceptRequestTask posts it to the UI thread when
 * SessionManager has no connection.
 */
package com.sysaro.android.ui.fragments;

import android.widget.Toast;

final class NetworkUnavailableToast
implements Runnable
{
private AcceptRequestTask parent;

NetworkUnavailableToast(AcceptRequestTask acceptRequestTask)
{
	this.parent = acceptRequestTask;
}

public final void run()
{
	Toast.makeText(this.parent.fragment.activity, "Network connection unavailable", Toast.LENGTH_SHORT).show();
}
}
