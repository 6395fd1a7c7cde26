/*
 * Runs reverseGeocode for one point on a background thread and stores the text in the activity's
 * address field. It then posts an AddressUpdateRunnable so that the label is set on the UI thread.
 */
package com.sysaro.android.maps;

import org.osmdroid.util.GeoPoint;

final class GeocodeRunnable implements Runnable {
	final LocatorActivity activity;
	private final GeoPoint point;
	

	GeocodeRunnable(LocatorActivity activity, GeoPoint point){
		this.activity = activity;
		this.point = point;
	}

	@Override
	public final void run() {
		activity.address = activity.reverseGeocode(point);
		activity.runOnUiThread(new AddressUpdateRunnable(this));

	}

}
