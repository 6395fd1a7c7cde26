/*
 * An adapter type that adds a refresh method for callers to invoke.
 */
package com.sysaro.android.ui.adapters;

import android.widget.Adapter;

public interface RefreshableAdapter extends Adapter {
	public void refresh();
}
