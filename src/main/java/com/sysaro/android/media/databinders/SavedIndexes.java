/*
 * Carries a single string of indexes through a Parcel. writeToParcel writes the string, and the
 * Parcel constructor, reached through CREATOR, reads it back.
 */
package com.sysaro.android.media.databinders;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedIndexes implements Parcelable
{

    private String indexes;

    /*
    * (non-Javadoc)
    * 
    * @see android.os.Parcelable#describeContents()
    */
    @Override
    public int describeContents()
    {
        return 0;
    }

    public SavedIndexes()
    {

    }

    /**
     * The read must mirror writeToParcel's order; both handle exactly one string, which may be
     * null.
     */
    public SavedIndexes(Parcel in)
    {
        indexes = in.readString();
    }

    /**
     * Android finds this static field by its name to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<SavedIndexes> CREATOR = new SavedIndexesCreator();

    /*
    * (non-Javadoc)
    * 
    * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
    */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(indexes);
    }

    public final String getIndexes()
    {
        return indexes;
    }

    public final void setIndexes(String indexes)
    {
        this.indexes = indexes;
    }

}
