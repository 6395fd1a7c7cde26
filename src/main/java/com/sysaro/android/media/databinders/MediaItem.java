package com.sysaro.android.media.databinders;

/**
 * One image or video of the media store: its id and file path.
 */
public class MediaItem
{
    private final Long id;
    private final String path;

    public MediaItem(Long id, String path)
    {
        this.id = id;
        this.path = path;
    }

    public final Long getId()
    {
        return id;
    }

    public final String getPath()
    {
        return path;
    }
}
