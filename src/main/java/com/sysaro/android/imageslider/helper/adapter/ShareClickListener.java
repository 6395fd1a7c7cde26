package com.sysaro.android.imageslider.helper.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Offers the page's picture to other apps.
 */
final class ShareClickListener implements View.OnClickListener {
	private ImagePagerAdapter adapter;
	private final File file;

	ShareClickListener(ImagePagerAdapter adapter, File file) {
		this.adapter = adapter;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		adapter.activity.startActivity(Intent.createChooser(share, file.getName()));
	}
}
