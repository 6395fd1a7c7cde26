/*
 * Any click on the attached view finishes the sticker details activity.
 */
package com.sysaro.android.ui;

import android.view.View;

final class StickerDetailsCloseListener implements View.OnClickListener
{
	private StickerDetailsActivity activity;

	StickerDetailsCloseListener(StickerDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
