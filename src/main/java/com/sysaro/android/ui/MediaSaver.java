package com.sysaro.android.ui;

import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.media.databinders.Data;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends the media picked in the gallery (request 4) as file messages, off the main thread.
 */
final class MediaSaver implements Runnable
{
	private ChatActivity activity;

	/** The gallery type the picker returned ("images", "videos" or "both"). */
	private final String galleryType;

	/** The picked items, media.databinders.Data with their paths. */
	private final ArrayList<Parcelable> items;

	MediaSaver(ChatActivity activity, String galleryType, ArrayList<Parcelable> items)
	{
		this.activity = activity;
		this.galleryType = galleryType;
		this.items = items;
	}

	@Override
	public void run()
	{
		if (items == null)
		{
			return;
		}
		for (Parcelable item : items)
		{
			final File source = new File(((Data) item).getPath());
			// Videos go where request 2 puts them, anything else where request 1 puts photos.
			final File copy = new File(MediaSessionCompat.h(source.getName())
					? Globals.getInstance().getVideosDir() : Globals.getInstance().getSentDir(), source.getName());
			// A file picked from where it would be copied is sent as it is.
			if (source.equals(copy) || MediaSessionCompat.a(source, copy))
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						activity.sendFile(copy, null);
					}
				});
			}
		}
	}
}
