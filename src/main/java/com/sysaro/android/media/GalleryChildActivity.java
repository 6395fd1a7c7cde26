package com.sysaro.android.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysaro.android.media.databinders.Data;
import com.sysaro.android.media.databinders.MediaGridAdapter;
import com.sysaro.android.media.databinders.MediaItem;
import com.sysaro.android.widget.SelectionCallback;

import java.util.ArrayList;

/**
 * The pictures or videos of one folder in a grid (MediaGridAdapter). A tap picks one item; a long
 * press starts selecting several, confirmed from the menu.
 * <p>
 * Extras: args (the folder), gallery_type, selection_mode. Result: "result", an ArrayList of
 * databinders.Data, and "gallery_type".
 */
public class GalleryChildActivity extends Activity implements SelectionCallback
{
    /** The folder's items, in grid order. */
    private final ArrayList<MediaItem> items = new ArrayList<MediaItem>();

    private MediaGridAdapter adapter;

    /** Items checked in selection mode. */
    private int selectionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // TODO(fill): fill items from the media store's items of folder "args" and the gallery
        // type, and show them in a GridView with a MediaGridAdapter (layout
        // gridview_child_gallery_item) and a FragmentHelper; a menu item confirms a multiple
        // selection (confirmSelection).
    }

    @Override
    public final void setSelectionEnabled(boolean enabled)
    {
        selectionCount = enabled ? 1 : 0;
        updateTitle();
    }

    @Override
    public final void updateSelectionCount(boolean checked)
    {
        selectionCount += checked ? 1 : -1;
        updateTitle();
    }

    private void updateTitle()
    {
        setTitle(selectionCount > 0 ? selectionCount + " selected" : getIntent().getStringExtra("args"));
    }

    /**
     * Ends the pick with the checked items as the result.
     */
    public final void confirmSelection()
    {
        final ArrayList<Data> result = new ArrayList<Data>();
        if (adapter != null)
        {
            for (String position : adapter.getSelectedPositions())
            {
                result.add(new Data(items.get(Integer.parseInt(position)).getPath()));
            }
        }
        final Intent data = new Intent();
        data.putParcelableArrayListExtra("result", result);
        data.putExtra("gallery_type", getIntent().getStringExtra("gallery_type"));
        setResult(RESULT_OK, data);
        finish();
    }
}
