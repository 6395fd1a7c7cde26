/*
 * When the save view is clicked, copies the shown package's id, title, author, version and
 * quantity into a new StickerSet. That set is then passed to StickerManager.saveSticker.
 */
package com.sysaro.android.ui;

import android.view.View;

import com.sysaro.android.entity.StickerSet;
import com.sysaro.android.upload.StickerManager;

final class StickerSaveClickListener implements View.OnClickListener
{
	private StickerDetailsActivity activity;

	StickerSaveClickListener(StickerDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		StickerSet set = new StickerSet();
		set.packageId = activity.stickerPackage.packageId;
		set.title = activity.stickerPackage.title;
		set.author = activity.stickerPackage.author;
		set.version = activity.stickerPackage.version;
		set.qty = activity.stickerPackage.qty;

		StickerManager.saveSticker(set);

	}
}
