/*
 * Recreates SavedIndexes from a Parcel through its Parcel constructor and allocates SavedIndexes
 * arrays; SavedIndexes exposes an instance as CREATOR.
 */
package com.sysaro.android.media.databinders;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedIndexesCreator implements Parcelable.Creator
{
    @Override
    public final SavedIndexes createFromParcel(Parcel in)
    {
        return new SavedIndexes(in);
    }

    @Override
    public final SavedIndexes[] newArray(int size)
    {
        return new SavedIndexes[size];
    }
}
