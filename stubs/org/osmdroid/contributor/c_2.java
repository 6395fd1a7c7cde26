/*
 * Stands in for osmdroid's RouteRecorder under its obfuscated name: the real recorder.
 */
package org.osmdroid.contributor;

import android.location.Location;

import java.util.ArrayList;

import org.osmdroid.contributor.util.RecordedGeoPoint;

public class c_2 extends RouteRecorder {

	/** getRecordedGeoPoints(). */
	public ArrayList<RecordedGeoPoint> a() {
		return getRecordedGeoPoints();
	}

	/** add(location, satellites). */
	public void a(Location location, int satellites) {
		add(location, satellites);
	}
}
