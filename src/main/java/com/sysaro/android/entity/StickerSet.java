/*
 * Carries a package id, title, author, quantity and version through an Android Parcel.
 * writeToParcel writes the three strings and then the two ints, and readFromParcel reads them back
 * in that same order, which CREATOR relies on through the Parcel constructor.
 */
package com.sysaro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerSet implements Parcelable {

	public String packageId;
	public String title;
	public String author;
	public int qty;
	public int version;

	public StickerSet() {
		super();
	}

	StickerSet(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<StickerSet> CREATOR = new Parcelable.Creator<StickerSet>() {
		public StickerSet createFromParcel(Parcel in) {
			return new StickerSet(in);
		}

		public StickerSet[] newArray(int size) {
			return new StickerSet[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with readFromParcel.
		dest.writeString(this.packageId);
		dest.writeString(this.title);
		dest.writeString(this.author);
		dest.writeInt(this.qty);
		dest.writeInt(this.version);
	}

	public void readFromParcel(Parcel in) {
		this.packageId = in.readString();
		this.title = in.readString();
		this.author = in.readString();
		this.qty = in.readInt();
		this.version = in.readInt();
	}

}
