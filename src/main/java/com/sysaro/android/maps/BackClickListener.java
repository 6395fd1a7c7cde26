/*
 * Finishes the given LocatorActivity when its back button is clicked, without setting a result.
 */
package com.sysaro.android.maps;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private LocatorActivity activity;

	BackClickListener(LocatorActivity activity){
		this.activity= activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();

	}

}
