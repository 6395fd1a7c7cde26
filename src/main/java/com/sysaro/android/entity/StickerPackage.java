/*
 * Holds sticker package metadata built from a JSON string or moved through an Android Parcel. The
 * Parcel path writes and reads the same nine fields in one fixed order, storing createdDate as
 * milliseconds.
 */
package com.sysaro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerPackage implements Parcelable {

	public String packageId;
	public String title;
	public String author;
	public String desc;
	public String copyright;
	public int qty;
	public int version;
	public Date createdDate;
	public int downloaded;

	public StickerPackage() {
		super();
	}

	/**
	 * Throws JSONException when the text is not a JSON object; missing keys become an empty string
	 * or 0 through the opt methods.
	 */
	public StickerPackage(String jsonObject) throws JSONException {
		JSONObject jo = new JSONObject(jsonObject);
		this.packageId = jo.optString("packageId");
		this.title = jo.optString("title");
		this.author = jo.optString("author");
		this.desc = jo.optString("desc");
		this.copyright = jo.optString("copyright");
		this.qty = jo.optInt("qty");
		this.version = jo.optInt("version");
		this.downloaded = jo.optInt("downloaded");
		try {
			// Tries this pattern first, in the default time zone. If that fails, it falls back to
			// the Date(String) parser, and if that also rejects the text, it uses Date(0).
			// Example: a missing createdDate gives an empty string, the pattern throws
			// ParseException, Date("") throws IllegalArgumentException, so createdDate ends at 0
			// ms.
			this.createdDate = (new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss")).parse(jo
					.optString("createdDate"));
		} catch (ParseException e) {
			try {
				this.createdDate = new Date(jo
						.optString("createdDate"));
			} catch (IllegalArgumentException iae) {
				this.createdDate = new Date(0);
			}
			e.printStackTrace();
		}
	}

	// this is used to regenerate your object. All Parcelables must have a
	// CREATOR that implements these two methods
	public static final Parcelable.Creator<StickerPackage> CREATOR = new Parcelable.Creator<StickerPackage>() {
		public StickerPackage createFromParcel(Parcel in) {
			return new StickerPackage(in);
		}

		public StickerPackage[] newArray(int size) {
			return new StickerPackage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	// constructor that takes a Parcel and gives you an object
	// populated with it's values
	private StickerPackage(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.packageId);
		dest.writeString(this.title);
		dest.writeString(this.author);
		dest.writeString(this.desc);
		dest.writeString(this.copyright);
		dest.writeInt(this.qty);
		dest.writeInt(this.version);
		dest.writeInt(this.downloaded);
		// createdDate must be non-null here; the no-argument constructor leaves it null.
		dest.writeLong(this.createdDate.getTime());
	}

	public void readFromParcel(Parcel in) {
		this.packageId = in.readString();
		this.title = in.readString();
		this.author = in.readString();
		this.desc = in.readString();
		this.copyright = in.readString();
		this.qty = in.readInt();
		this.version = in.readInt();
		this.downloaded = in.readInt();
		this.createdDate = new Date(in.readLong());
	}

}
