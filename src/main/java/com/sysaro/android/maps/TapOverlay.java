/*
 * Map overlay in LocatorActivity that turns a tap into the chosen location. a(MotionEvent,
 * MapView) converts the event's pixel position to a GeoPoint through the map projection. It writes
 * that point into locationText in the format the done item parses, passes it to mapController,
 * swaps in a new single-marker locationMarkers overlay and starts a GeocodeRunnable for the
 * address. The Canvas overload has an empty body.
 */
package com.sysaro.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.LinkedList;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.k;
import org.osmdroid.views.overlay.l;

final class TapOverlay extends k {

	private LocatorActivity activity;

	TapOverlay(LocatorActivity activity, Context ctx) {
		super(ctx);
		this.activity= activity;
	}

	@Override
	protected final void a(Canvas canvas, MapView mapView, boolean shadow) {
	}

	@Override
	public final boolean a(MotionEvent e, MapView mapView) {
		mapView.getProjection();
		GeoPoint loc = (GeoPoint) mapView.getProjection().fromPixels((int) e.getX(),
				(int) e.getY(), (GeoPoint) null);
		// E6 values are millionths of a degree, so 48123456 becomes 48.123456.
		String longitude = Double.toString(((double) loc.getLongitudeE6()) / 1000000);
		String latitude = Double.toString(((double) loc.getLatitudeE6()) / 1000000);
		activity.locationText.setText("Lat:" + latitude
				+ ", Long:" + longitude);
		activity.mapController.a(15);
		activity.mapController.b(loc);

		GeoPoint gp = loc;

		l you = new l("You",
				"Your location here...", gp);
		you.a(LocatorActivity.markerIcon);

		// Uses the same replace-the-overlay steps as LocatorLocationListener, so taps and fixes
		// share one marker overlay.
		if (activity.locationMarkers == null) {
			activity.locationMarkers = new org.osmdroid.views.overlay.a_2<l>(
					new LinkedList<l>(), LocatorActivity.markerIcon,
					null, activity.resourceProxy);
			activity.locationMarkers.a(you);

			activity.mapView.getOverlays().add(activity.locationMarkers);
			activity.mapView.invalidate();
		} else {

			activity.mapView.getOverlays().remove(
					activity.locationMarkers);
			activity.mapView.invalidate();
			activity.locationMarkers = new org.osmdroid.views.overlay.a_2<l>(
					new LinkedList<l>(), LocatorActivity.markerIcon,
					null, activity.resourceProxy);
			activity.locationMarkers.a(you);
			activity.mapView.getOverlays().add(activity.locationMarkers);

		}
		
		Thread geocoding = new Thread(new GeocodeRunnable(activity, gp));
		geocoding.start();
		
		// Returns true after every tap it handles.
		return true;
	}

}
