/*
 * Base map activity that listens to GPS while it is resumed. It hands each fix to the subclass
 * through showLocation, or calls onLocationUnavailable for a null fix. Subclasses run
 * setupActivity in place of super.onCreate, and its flag decides whether fixes also go to the
 * contributor, which onPause then calls into. satellites holds the count from status extras and is
 * passed along with each contributed fix.
 */
package com.sysaro.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.sysaro.android.ui.helper.ManagedActivity;

public abstract class SampleMapActivity extends ManagedActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setupActivity(savedInstanceState, true);
	}

	public final void setupActivity(Bundle savedInstanceState,
			boolean needContributing) {
		super.onCreate(savedInstanceState);

		// State changes only when the flag differs from contributing, so repeated calls with the
		// same value create no second contributor.
		if (needContributing) {
			// OSMDroid contributor
			if (!contributing) {
				contributor = new org.osmdroid.contributor.c_2();
				contributing = true;
			}
		} else {
			if (contributing) {
				contributor = null;
				contributing = false;
			}
		}

	}

	/**
	 * Created by the initializer even when contributing stays false.
	 */
	protected org.osmdroid.contributor.c_2 contributor = new org.osmdroid.contributor.c_2();
	protected boolean contributing;
	/**
	 * Integer.MIN_VALUE means that no satellite count has been reported.
	 */
	public int satellites = Integer.MIN_VALUE;
	private LocationManager locationManager;

	private SampleLocationListener locationListener;

	public abstract void showLocation(Location location);

	public abstract void onLocationUnavailable();

	private LocationManager getLocationManager() {
		if (locationManager == null)
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return locationManager;
	}

	@Override
	protected void onResume() {
		// A new listener is created per resume and asks for GPS updates every 2000 ms or 20 m;
		// onPause removes this same instance, so each resume and pause pair registers and
		// unregisters it once.
		locationListener = new SampleLocationListener(this);
		// register with the GPS provider to get location updates
		getLocationManager().requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 2000L, 20f, locationListener);

		super.onResume();
	}

	@Override
	protected void onPause() {
		getLocationManager().removeUpdates(locationListener);
		if (contributing) {
			org.osmdroid.contributor.a_2.a(contributor.a());
		}
		super.onPause();
	}

	private final class SampleLocationListener implements LocationListener {
		private SampleMapActivity activity;

		private SampleLocationListener(SampleMapActivity context) {
			activity = context;
		}

		@Override
		public final void onLocationChanged(Location location) {
			if (location != null) {

				// A fix goes to the contributor, with the current satellites value, only while
				// contributing is on.
				if (activity.contributing) {
					activity.contributor.a(location, activity.satellites);
				}

				activity.showLocation(location);

			} else {
				activity.onLocationUnavailable();
			}
		}

		@Override
		public final void onProviderDisabled(String provider) {
		}

		@Override
		public final void onProviderEnabled(String provider) {
		}

		/**
		 * See documentation for {@link LocationListener}
		 * {@link LocationListener#onStatusChanged(String, int, Bundle)} for a
		 * description of the possible values for status.
		 */
		@Override
		public final void onStatusChanged(String provider, int status,
				Bundle extras) {
			// Falls back to Integer.MIN_VALUE when the extras carry no satellites key.
			activity.satellites = extras.getInt("satellites",
					Integer.MIN_VALUE);
		}

	}

}
