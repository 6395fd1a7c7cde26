package com.sysaro.android.media.thumbnail;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * The placeholder an image view shows while its thumbnail loads; it remembers the loading task,
 * so a recycled view can tell whether it still waits for that task.
 */
public class ThumbnailDrawable extends BitmapDrawable
{
    private final WeakReference<ThumbnailLoadTask> task;

    public ThumbnailDrawable(Resources resources, Bitmap bitmap, ThumbnailLoadTask task)
    {
        super(resources, bitmap);
        this.task = new WeakReference<ThumbnailLoadTask>(task);
    }

    final ThumbnailLoadTask getTask()
    {
        return task.get();
    }
}
