package com.sysaro.android.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.sysaro.android.R;
import com.sysaro.android.media.thumbnail.FragmentHelper;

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
        String galleryType = getIntent().getStringExtra("gallery_type");
        if (galleryType == null)
        {
            galleryType = "images";
        }
        if (!galleryType.equals("videos"))
        {
            addItems(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        if (!galleryType.equals("images"))
        {
            addItems(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        adapter = new MediaGridAdapter(this, R.layout.gridview_child_gallery_item, galleryType,
                getIntent().getStringExtra("selection_mode"), items, new FragmentHelper());
        final GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        setContentView(grid);
        updateTitle();
    }

    /**
     * Adds the items of the folder "args" in the media store's table at uri, newest first.
     */
    private void addItems(Uri uri)
    {
        final Cursor cursor = getContentResolver().query(uri,
                new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA },
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?",
                new String[] { getIntent().getStringExtra("args") },
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null)
        {
            return;
        }
        try
        {
            while (cursor.moveToNext())
            {
                items.add(new MediaItem(cursor.getLong(0), cursor.getString(1)));
            }
        }
        finally
        {
            cursor.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Several items are confirmed from the menu; a single pick confirms on its tap.
        if ("multiple_selection".equals(getIntent().getStringExtra("selection_mode")))
        {
            getMenuInflater().inflate(R.menu.confirm, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.item_done)
        {
            confirmSelection();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
