package com.sysaro.android.ui.fragments;

import android.os.AsyncTask;

import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.android.upload.QueueStorage;

import java.io.File;
import java.util.ArrayList;

/**
 * Collects existing files from this user's file messages in the background, then hands them to the
 * gallery adapter on the UI thread.
 */
public final class FileLoaderTask extends AsyncTask
{
	private ArrayList<File> files = new ArrayList<File>();
	private ProfileDetailsFragment fragment;
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	protected final Object doInBackground(Object ... parm)
	{
		return loadFiles();
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	protected final void onPostExecute(Object result) 
	{
		// The result is the number of files found, equal to files.size().
		Integer num = (Integer)result;
		
		if (fragment.galleryAdapter != null)
		{
			fragment.galleryAdapter.setFiles(files);
			fragment.galleryAdapter.notifyDataSetChanged();
		}
		
		super.onPostExecute(num);
	}
	
	public FileLoaderTask(ProfileDetailsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	/**
	 * Load files.
	 * @return the integer 
	 */
	private Integer loadFiles()
	{
		int count = 0;
		
		ArrayList<ChatMessage> messages = MessageStore.getInstance().getFileMessages(fragment.user, true);
		
		for (int i = 0; i < messages.size(); i++) 
		{
			try 
			{
				String body = messages.get(i).getBody();
				// A sent file's path is the second "::"-separated field, so "x::/sdcard/a.jpg" gives
				// "/sdcard/a.jpg"; a received one is where its download saved it. Bodies without
				// "::" throw and are skipped, as are paths to missing files.
				File file = messages.get(i).isIncoming() ? QueueStorage.downloadedFile(body) : new File(body.split("::")[1]);
		
				if (file.exists())
				{
					files.add(file);
					count++;
				}
			} 
			catch (Exception e) { }
		}
		
		return count;
	}
	
}
//end class
