package com.sysaro.android.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.sysaro.android.R;
import com.sysaro.android.media.databinders.FolderAdapter;
import com.sysaro.android.media.thumbnail.FragmentHelper;

import java.util.TreeMap;

/**
 * Picks pictures or videos from the device: a grid of folders (FolderAdapter); a folder opens
 * GalleryChildActivity, whose pick comes back here and is handed to the caller.
 * <p>
 * Extras: gallery_type ("images", "videos" or "both"; default "images"), selection_mode
 * ("pick_selection" for one item, "multiple_selection"). Result: "result", an ArrayList of
 * databinders.Data, and "gallery_type".
 */
public class Gallery extends Activity
{
    private static final int REQUEST_SELECTION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String galleryType = getIntent().getStringExtra("gallery_type");
        if (galleryType == null)
        {
            galleryType = "images";
        }
        final TreeMap<String, String> folders = new TreeMap<String, String>();
        if (!galleryType.equals("videos"))
        {
            addFolders(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folders);
        }
        if (!galleryType.equals("images"))
        {
            addFolders(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folders);
        }
        final GridView grid = new GridView(this);
        grid.setNumColumns(2);
        grid.setAdapter(new FolderAdapter(this, R.layout.gridview_gallery_item, folders, galleryType,
                getIntent().getStringExtra("selection_mode"), new FragmentHelper()));
        setContentView(grid);
    }

    /**
     * Adds each folder of the media store's table at uri, with the id of its newest item.
     */
    private void addFolders(Uri uri, TreeMap<String, String> folders)
    {
        final Cursor cursor = getContentResolver().query(uri,
                new String[] { MediaStore.MediaColumns._ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME },
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null)
        {
            return;
        }
        try
        {
            while (cursor.moveToNext())
            {
                if (cursor.getString(1) != null && !folders.containsKey(cursor.getString(1)))
                {
                    folders.put(cursor.getString(1), String.valueOf(cursor.getLong(0)));
                }
            }
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Opens the folder screen intent (GalleryChildActivity) for a pick.
     */
    public final void startSelection(Intent intent)
    {
        startActivityForResult(intent, REQUEST_SELECTION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick ends the gallery with the folder screen's result; a cancelled folder returns to
        // the folders.
        if (requestCode == REQUEST_SELECTION && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
