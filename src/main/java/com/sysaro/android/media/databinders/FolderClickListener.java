/*
 * Opens GalleryChildActivity for one folder when clicked. The folder key, gallery type and
 * selection mode go in as extras, and the intent is handed to the hosting Gallery's startSelection
 * rather than started directly.
 */
package com.sysaro.android.media.databinders;

import android.content.Intent;
import android.view.View;

import com.sysaro.android.media.Gallery;
import com.sysaro.android.media.GalleryChildActivity;

final class FolderClickListener implements View.OnClickListener
{

    private final int position;
    private FolderAdapter adapter;

    /**
     * Instantiates a new folder click listener.
     * 
     * @param position
     *            the current position
     */
    FolderClickListener(FolderAdapter adapter, int position)
    {
        this.adapter=adapter;
        this.position = position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v)
    {
        // The adapter's context must be a Gallery activity, or the cast below throws
        // ClassCastException.
        final Intent intent = new Intent(adapter.getContext(),
                GalleryChildActivity.class);
        intent.putExtra("args", adapter.keys[position]);
        intent.putExtra("gallery_type",adapter.getGalleryType());
        intent.putExtra("selection_mode",adapter.getSelectionMode());
        ((Gallery) adapter.getContext()).startSelection(intent);
    }
}
