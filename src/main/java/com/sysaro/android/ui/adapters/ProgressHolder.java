/*
 * Keeps the progress bar of a message row for later updates; only the bar is stored.
 */
package com.sysaro.android.ui.adapters;

import android.widget.ProgressBar;

final class ProgressHolder
{
	ProgressBar progressBar;
	
	public ProgressHolder(final MessageAdapter adapter, final ProgressBar bar, final boolean isOutgoing)
	{
		progressBar = bar;
		return;
	}
	
}
