/*
 * Rebuilds Data objects from a Parcel through Data's Parcel constructor and allocates Data arrays,
 * serving as a Parcelable.Creator for Data.
 */
package com.sysaro.android.media.databinders;

import android.os.Parcel;
import android.os.Parcelable;

final class DataCreator implements Parcelable.Creator
{
    @Override
    public final Data createFromParcel(Parcel in)
    {
        return new Data(in);
    }

    @Override
    public final Data[] newArray(int size)
    {
        return new Data[size];
    }
}
