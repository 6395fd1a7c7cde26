/*
 * Opens a file through the host ChatAdapter on click, trying MediaSessionCompat.f, h and i on its
 * absolute path in turn and calling openFullScreen, openVideo or openAudio for the first match, or
 * openFile otherwise.
 */
package com.sysaro.android.ui.adapters;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import java.io.File;

final class FileTypeOpenListener implements View.OnClickListener {

	private final File file;

	private ChatAdapter host;
	
	FileTypeOpenListener(ChatAdapter host, File file) {
		this.host = host;
		this.file = file;
	}

	@Override
	public final void onClick(View v) {
		// Order matters: a path that several tests would accept goes to the handler of the
		// earliest one.
		if(MediaSessionCompat.f(file.getAbsolutePath())){
			host.openFullScreen(file.getAbsolutePath());
        }else if(MediaSessionCompat.h(file.getAbsolutePath())){
        	host.openVideo(file.getAbsolutePath());
        }else if(MediaSessionCompat.i(file.getAbsolutePath())){
        	host.openAudio(file.getAbsolutePath());
        }else{
			host.openFile(file.getAbsolutePath());
		}
	}

}
