/*
 * Common base for the media adapters. It holds the context, gallery type, selection-mode string
 * and thumbnail cache, and reports an item count that subclasses set from their data.
 * loadThumbnail serves a cached drawable by id when one exists. Otherwise, when
 * ThumbnailLoadTask.shouldLoad allows it, loadThumbnail sets a placeholder ThumbnailDrawable built
 * around a new task, then runs that task for the id.
 */
package com.sysaro.android.media.databinders;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysaro.android.media.thumbnail.FragmentHelper;
import com.sysaro.android.media.thumbnail.ThumbnailDrawable;
import com.sysaro.android.media.thumbnail.ThumbnailLoadTask;

import java.util.concurrent.RejectedExecutionException;

public class MediaBaseAdapter extends BaseAdapter
{

    private Context context;
    private String galleryType;
    private String selectionMode;
    /**
     * Stays 0 until a subclass calls setItemCount, so the list shows nothing before then.
     */
    private int itemCount = 0;
    private FragmentHelper thumbnailCache;

    public MediaBaseAdapter(Context c, String galleryType,
            String selectionMode, FragmentHelper cache)
    {
        this.context = c;
        this.galleryType = galleryType;
        this.selectionMode = selectionMode;
        thumbnailCache = cache;
    }

    @Override
    public int getCount()
    {
        return itemCount;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Returns no view; each subclass supplies its own.
        return null;
    }

    public final Context getContext()
    {
        return context;
    }

    public final void setItemCount(int value)
    {
        this.itemCount = value;
    }

    public final String getGalleryType()
    {
        return this.galleryType;
    }

    public final String getSelectionMode()
    {
        return selectionMode;
    }

    /**
     * Load thumbnail.
     * 
     * @param type
     *            the type
     * @param id
     *            the id
     * @param imageView
     *            the image view
     */
    public final void loadThumbnail(String type, Long id, ImageView imageView)
    {
        // The cache is keyed by the id's decimal string, so id 42 uses key "42"; a null id gives
        // the key "null".
        final String imageKey = String.valueOf(id);
        final BitmapDrawable value = thumbnailCache.getCachedDrawable(imageKey);

        if (value != null)
        {
            imageView.setImageDrawable(value);
            Log.e("cached copy", "cached copy");
        }
        else if (ThumbnailLoadTask.shouldLoad(id, imageView))
        {
            final ThumbnailLoadTask task = new ThumbnailLoadTask(this.context,
                    imageView, type, thumbnailCache);
            // The placeholder wraps the task and is set on the view before the task starts.
            final ThumbnailDrawable downloadedDrawable = new ThumbnailDrawable(
                    this.context.getResources(), null, task);
            imageView.setImageDrawable(downloadedDrawable);
            try
            {
                // execute throws RejectedExecutionException when the executor cannot take the
                // task; the placeholder then stays and the error is only printed.
                task.execute(id);
            }
            catch (RejectedExecutionException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
