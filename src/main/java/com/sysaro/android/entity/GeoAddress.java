/*
 * Holds the string parts of an address and passes them through an Android Parcel. writeToParcel
 * and readFromParcel handle the seven fields in the same fixed order. CREATOR rebuilds an instance
 * through the Parcel constructor, which just delegates to readFromParcel.
 */
package com.sysaro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoAddress implements Parcelable {

	public String country = null;
	public String province = null;
	public String city = null;
	public String street = null;
	public String postal_code = null;
	public String country_code = null;
	public String formatted_address = null;

	public GeoAddress() {
		super();
	}

	public static final Parcelable.Creator<GeoAddress> CREATOR = new Parcelable.Creator<GeoAddress>() {
		public GeoAddress createFromParcel(Parcel in) {
			return new GeoAddress(in);
		}

		public GeoAddress[] newArray(int size) {
			return new GeoAddress[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	GeoAddress(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match readFromParcel exactly, so a new field has to go in at the
		// same position in both methods.
		dest.writeString(this.country);
		dest.writeString(this.province);
		dest.writeString(this.city);
		dest.writeString(this.street);
		dest.writeString(this.postal_code);
		dest.writeString(this.country_code);
		dest.writeString(this.formatted_address);
	}

	public void readFromParcel(Parcel in) {
		this.country = in.readString();
		this.province = in.readString();
		this.city = in.readString();
		this.street = in.readString();
		this.postal_code = in.readString();
		this.country_code = in.readString();
		this.formatted_address = in.readString();
	}

}
