package com.sysaro.android.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
        // TODO(fill): show a GridView with a FolderAdapter (layout gridview_gallery_item) over the
        // media store's folders of the gallery type (folder name -> id of one item for its
        // thumbnail, in a TreeMap), with a FragmentHelper as thumbnail cache.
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
