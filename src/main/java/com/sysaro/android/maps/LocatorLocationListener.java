/*
 * Handles fixes from the network and GPS providers registered in LocatorActivity.onCreate. Each
 * fix updates locationText, passes the point to mapController and replaces the activity's marker
 * overlay with a new one that holds a single "You" item. It then starts a thread that
 * reverse-geocodes the point into the address label.
 */
package com.sysaro.android.maps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.LinkedList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.l;

final class LocatorLocationListener implements LocationListener {
	private LocatorActivity activity;

	LocatorLocationListener(LocatorActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onLocationChanged(Location location) {
		activity.locationText.setText("Lat:" + location.getLatitude() + ", Long:"
				+ location.getLongitude());
		activity.mapController.a(15);
		GeoPoint gp = new GeoPoint(location.getLatitude(),
				location.getLongitude());
		activity.mapController.b(gp);
		GeoPoint center = new GeoPoint(location);

		l you = new l("You",
				"Your location here...", center);
		you.a(LocatorActivity.markerIcon);

		// Either branch leaves exactly one locationMarkers overlay in the map's list, holding only
		// this fix; removing the old one first keeps overlays from piling up.
		if (activity.locationMarkers == null) {
			activity.locationMarkers = new org.osmdroid.views.overlay.a_2<l>(
					new LinkedList<l>(), LocatorActivity.markerIcon, null,
					activity.resourceProxy);
			activity.locationMarkers.a(you);

			activity.mapView.getOverlays().add(activity.locationMarkers);
			activity.mapView.invalidate();
		} else {

			activity.mapView.getOverlays().remove(activity.locationMarkers);
			activity.mapView.invalidate();
			activity.locationMarkers = new org.osmdroid.views.overlay.a_2<l>(
					new LinkedList<l>(), LocatorActivity.markerIcon, null,
					activity.resourceProxy);
			activity.locationMarkers.a(you);
			activity.mapView.getOverlays().add(activity.locationMarkers);

		}
		
		// A new thread per fix keeps the blocking lookup off the UI thread.
		Thread geocoding = new Thread(new GeocodeRunnable(activity, center));
		geocoding.start();
		

	}

	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
