package com.sysaro.android.media.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads the media store's thumbnail of an image or video in the background, caches it and shows it
 * in the image view, unless the view was given to another item meanwhile.
 */
@SuppressWarnings("deprecation")
public class ThumbnailLoadTask extends AsyncTask<Long, Void, BitmapDrawable>
{
    private final Context context;
    private final WeakReference<ImageView> imageView;
    private final String type;
    private final FragmentHelper cache;
    private Long id;

    /**
     * @param type "images" or "videos"
     */
    public ThumbnailLoadTask(Context context, ImageView imageView, String type, FragmentHelper cache)
    {
        this.context = context;
        this.imageView = new WeakReference<ImageView>(imageView);
        this.type = type;
        this.cache = cache;
    }

    /**
     * Whether a task must be started for id in imageView: false if one already loads id there;
     * a task loading another item there is cancelled.
     */
    public static boolean shouldLoad(Long id, ImageView imageView)
    {
        final ThumbnailLoadTask task = getTask(imageView);
        if (task != null)
        {
            if (id.equals(task.id))
            {
                return false;
            }
            task.cancel(true);
        }
        return true;
    }

    private static ThumbnailLoadTask getTask(ImageView imageView)
    {
        final Drawable drawable = imageView == null ? null : imageView.getDrawable();
        return drawable instanceof ThumbnailDrawable ? ((ThumbnailDrawable) drawable).getTask() : null;
    }

    @Override
    protected BitmapDrawable doInBackground(Long... ids)
    {
        id = ids[0];
        final ContentResolver resolver = context.getContentResolver();
        final Bitmap bitmap = "videos".equals(type)
                ? MediaStore.Video.Thumbnails.getThumbnail(resolver, id, MediaStore.Video.Thumbnails.MINI_KIND, null)
                : MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
        if (bitmap == null)
        {
            return null;
        }
        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        cache.addDrawable(String.valueOf(id), drawable);
        return drawable;
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable)
    {
        final ImageView view = imageView.get();
        if (!isCancelled() && drawable != null && view != null && getTask(view) == this)
        {
            view.setImageDrawable(drawable);
        }
    }
}
