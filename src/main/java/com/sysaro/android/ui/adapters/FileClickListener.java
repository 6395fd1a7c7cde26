/*
 * Click handler for a file row's action button. It passes the file's absolute path to the first
 * MessageAdapter opener whose MediaSessionCompat test accepts that path, checking f, then h, then
 * i, and it falls back to openDocument.
 */
package com.sysaro.android.ui.adapters;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

final class FileClickListener implements OnClickListener {
	private final File file;
	private MessageAdapter adapter;

	FileClickListener(MessageAdapter adapter, File file) {
		this.adapter = adapter;
		this.file = file;
	}

	public final void onClick(View view) {
		if(MediaSessionCompat.f(file.getAbsolutePath()))
			adapter.openImage(file.getAbsolutePath());
		else if (MediaSessionCompat.h(file.getAbsolutePath()))
			adapter.openVideo(file.getAbsolutePath());
		else if (MediaSessionCompat.i(file.getAbsolutePath()))
			adapter.openAudio(file.getAbsolutePath());
		else
			adapter.openDocument(file.getAbsolutePath());
	}
}
