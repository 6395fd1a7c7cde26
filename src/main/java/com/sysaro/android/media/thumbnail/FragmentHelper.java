package com.sysaro.android.media.thumbnail;

import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of the gallery's thumbnails, keyed by media id, within an eighth of the heap.
 */
public class FragmentHelper
{
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
            (int) (Runtime.getRuntime().maxMemory() / 1024 / 8))
    {
        @Override
        protected int sizeOf(String key, BitmapDrawable value)
        {
            // In kilobytes, as the maximum size.
            return value.getBitmap().getByteCount() / 1024;
        }
    };

    /**
     * The cached thumbnail for key, or null.
     */
    public final BitmapDrawable getCachedDrawable(String key)
    {
        return cache.get(key);
    }

    public final void addDrawable(String key, BitmapDrawable drawable)
    {
        cache.put(key, drawable);
    }
}
