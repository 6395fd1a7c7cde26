/*
 * Click handler for an image row's picture. On every click it hands the file's absolute path to
 * MessageAdapter.openImage.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

final class ImageClickListener implements OnClickListener {
	private final File file;
	private MessageAdapter adapter;

	ImageClickListener(MessageAdapter adapter, File file) {
		this.adapter = adapter;
		this.file = file;
	}
	public final void onClick(View view) {
		adapter.openImage(file.getAbsolutePath());
	}
}
