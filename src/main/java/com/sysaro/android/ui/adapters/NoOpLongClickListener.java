/*
 * Long-click listener that returns false from onLongClick, leaving the long press unconsumed.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;

final class NoOpLongClickListener implements View.OnLongClickListener {

	NoOpLongClickListener(ChatAdapter owner) {
	}

	@Override
	public final boolean onLongClick(View v) {
		return false;
	}
}
