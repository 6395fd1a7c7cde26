package com.sysaro.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Point-of-interest entity. Implements Parcelable so it can be passed
 * between components.
 */
public class DataPOI implements Parcelable {

	// //////////////////////////////////////////////////////////////////////
	// PRE-DEFINED OBJECTS
	// //////////////////////////////////////////////////////////////////////
	public String id = null;
	/**
	 * Coordinates are kept as strings, not numbers, and pass through the parcel unchanged.
	 */
	public String lat = null;
	public String lng = null;
	public String tipe_poi = null;
	public String nama = null;
	public String kota = null;
	public String lokasi = null;
	public String user = null;
	public String logdate = null;
	public String distance = null;
	public String image_url = null;
	public String video_url = null;
	// //////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	// //////////////////////////////////////////////////////////////////////
	public DataPOI() {
		super();
	}

	// this is used to regenerate the object.
	// All Parcelables must have a static field called CREATOR, which is an
	// object implementing the Parcelable.Creator interface
	public static final Parcelable.Creator<DataPOI> CREATOR = new Parcelable.Creator<DataPOI>() {
		public DataPOI createFromParcel(Parcel in) {
			return new DataPOI(in);
		}

		public DataPOI[] newArray(int size) {
			return new DataPOI[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	// constructor that takes a Parcel and gives you an object
	// populated with it's values
	DataPOI(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match readFromParcel exactly, since a Parcel carries no field names.
		// Adding, removing or reordering a field on one side only shifts every later value into
		// the wrong field.
		dest.writeString(this.id);
		dest.writeString(this.lat);
		dest.writeString(this.lng);
		dest.writeString(this.tipe_poi);
		dest.writeString(this.nama);
		dest.writeString(this.kota);
		dest.writeString(this.lokasi);
		dest.writeString(this.user);
		dest.writeString(this.logdate);
		dest.writeString(this.distance);
		dest.writeString(this.image_url);
		dest.writeString(this.video_url);
	}

	public void readFromParcel(Parcel in) {
		this.id = in.readString();
		this.lat = in.readString();
		this.lng = in.readString();
		this.tipe_poi = in.readString();
		this.nama = in.readString();
		this.kota = in.readString();
		this.lokasi = in.readString();
		this.user = in.readString();
		this.logdate = in.readString();
		this.distance = in.readString();
		this.image_url = in.readString();
		this.video_url = in.readString();
	}

}
