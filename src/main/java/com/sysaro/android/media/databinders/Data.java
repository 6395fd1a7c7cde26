package com.sysaro.android.media.databinders;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked media item, passed back from the gallery through a Parcel: the file's path.
 */
public class Data implements Parcelable
{
    private final String path;

    public Data(String path)
    {
        this.path = path;
    }

    public Data(Parcel in)
    {
        path = in.readString();
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Data> CREATOR = new DataCreator();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(path);
    }

    public final String getPath()
    {
        return path;
    }
}
