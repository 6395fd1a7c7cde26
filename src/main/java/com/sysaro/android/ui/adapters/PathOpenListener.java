/*
 * When the view is clicked, opens the file's absolute path full screen through the host
 * ChatAdapter.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;

import java.io.File;

final class PathOpenListener implements View.OnClickListener {

	private final File file;

	private ChatAdapter host;
	
	PathOpenListener(ChatAdapter host, File file) {
		this.host = host;
		this.file = file;
	}

	@Override
	public final void onClick(View v) {
		host.openFullScreen(file.getAbsolutePath());
	}

}
