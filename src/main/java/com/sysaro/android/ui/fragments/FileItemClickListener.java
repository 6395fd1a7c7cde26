/*
 * Opens a tapped gallery file with the first viewer whose check accepts it. MediaSessionCompat.f,
 * h and i are tried on the absolute path in that order and lead to openImage, openVideo or
 * openAudio. A path that none of them accepts goes to openFile.
 */
package com.sysaro.android.ui.fragments;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener
{
	private ProfileDetailsFragment fragment;
	
	FileItemClickListener(ProfileDetailsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
		// The items of galleryAdapter are the File objects that FileLoaderTask collected.
		File file = (File)fragment.galleryAdapter.getItem(position);
			
		if (MediaSessionCompat.f(file.getAbsolutePath()))
		{
			fragment.openImage(file.getAbsolutePath());
		}
		else if (MediaSessionCompat.h(file.getAbsolutePath()))
		{
			fragment.openVideo(file.getAbsolutePath());
		}
		else if (MediaSessionCompat.i(file.getAbsolutePath()))
		{
			fragment.openAudio(file.getAbsolutePath());
		}
		else 
		{
			fragment.openFile(file.getAbsolutePath());
		}
	}
}
