/*
 * Long-click listener whose handler returns false, so the long press is reported as not consumed.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;

final class IgnoringLongClickListener implements View.OnLongClickListener {

	IgnoringLongClickListener(ChatAdapter owner) {
	}

	@Override
	public final boolean onLongClick(final View v) {
		// Ignore long-click
		return false;
	}

}
