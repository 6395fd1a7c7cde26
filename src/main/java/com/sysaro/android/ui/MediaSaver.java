package com.sysaro.android.ui;

import android.os.Parcelable;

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
		// TODO(fill): for each picked Data, copy its file into the app's image or video directory
		// (by file type, as requests 1 and 2 do) and send the copy into the chat as a file message
		// (ZOHIBFT::path::size::time, as ChatActivity.sendFile does), then refresh the list on the
		// main thread.
	}
}
