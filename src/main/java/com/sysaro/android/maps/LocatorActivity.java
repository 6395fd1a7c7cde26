/*
 * Lets the user choose a location on an osmdroid map and returns it, with an address, to the
 * caller. onCreate builds the toolbar, map and overlays and registers locationListener2 for
 * network and GPS fixes. Each fix (LocatorLocationListener) or map tap (TapOverlay) writes
 * "Lat:..., Long:..." into locationText, replaces the marker overlay and starts a GeocodeRunnable
 * that fills address through reverseGeocode. The done menu item packs locationText and address
 * into the result Intent. The base class's own GPS listener also feeds showLocation.
 */
package com.sysaro.android.maps;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.j;
import com.d.a.k;
import com.d.a.m;
import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.l;
import org.osmdroid.views.overlay.q;
import org.osmdroid.views.overlay.t;

public class LocatorActivity extends SampleMapActivity {

	MapView mapView;
	TextView locationText;
	TextView addressText;
	/**
	 * Written by geocoding threads and read on the UI thread; while it is non-empty,
	 * reverseGeocode returns it without any lookup.
	 */
	String address = "";

	org.osmdroid.c_2 resourceProxy;
	org.osmdroid.a.b_2 mapController;

	/**
	 * Holds only the newest marker, because the location listener and TapOverlay drop this overlay
	 * and build a new one on each update; it is null until the first fix or tap.
	 */
	org.osmdroid.views.overlay.a_2<l> locationMarkers;

	private Location lastLocation;
	private LocationManager locationManager2;
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;
	private LocationListener locationListener2 = new LocatorLocationListener(
			this);

	private q pinOverlay;
	private t locationOverlay;
	/**
	 * Static so that the listener and TapOverlay can reach it; onCreate sets it before any
	 * location updates are requested.
	 */
	static Drawable markerIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Calls setupActivity instead of the base onCreate; false leaves contributing off, so the
		// base GPS listener and onPause skip the contributor.
		super.setupActivity(savedInstanceState, false);
		setContentView(R.layout.activity_map);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.mapActionBar);
		a(toolbar);
		b().b(false);

		((TextView) findViewById(R.id.titleTxt))
				.setText(R.string.title_share_location);
		((TextView) findViewById(R.id.titleTxt)).setTextSize(18);
		findViewById(R.id.logoImg).setVisibility(View.GONE);
		findViewById(R.id.subtitleTxt).setVisibility(View.GONE);
		View backButton = findViewById(R.id.backBtn);
		backButton.setOnClickListener(new BackClickListener(this));

		locationText = (TextView) findViewById(R.id.locinfo);
		locationText.setText("Please wait for finding location...");

		addressText = (TextView) findViewById(R.id.addressinfo);

		resourceProxy = new org.osmdroid.util.f(
				getApplicationContext());

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setMultiTouchControls(true);
		mapView.setClickable(true);

		mapController = new org.osmdroid.a.b_2(mapView.getController());
		mapController.a(15);

		// setting default point less accurate but for intial point
		GeoPoint startPoint = new GeoPoint(-6.2297465, 106.829518);
		mapController.b(startPoint);

		pinOverlay = new q(this,
				resourceProxy);
		mapView.getOverlays().add(pinOverlay);
		// Half the screen width minus half the horizontal dpi: a 1080 px wide screen at 440 dpi
		// gives 540 - 220 = 320, which is passed to pinOverlay with y = 10.
		int x = (int) (getResources().getDisplayMetrics().widthPixels / 2 - getResources()
				.getDisplayMetrics().xdpi / 2.0f);
		int y = 10;
		pinOverlay.a(x, y);

		locationOverlay = new t(
				resourceProxy);
		mapView.getOverlays().add(locationOverlay);
		markerIcon = getResources().getDrawable(R.drawable.point_marker);

		TapOverlay overlay = new TapOverlay(this, this);
		mapView.getOverlays().add(overlay);

		locationManager2 = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		// exceptions will be thrown if provider is not permitted.
		gpsEnabled = locationManager2
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		networkEnabled = locationManager2
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// try to start using network provider
		if (networkEnabled) {
			// Network updates come at most every 60 seconds and only after 10 metres of movement;
			// the last known network fix, if any, is shown at once.
			locationManager2.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 60 * 1000, 10,
					locationListener2);

			if (locationManager2 != null) {

				lastLocation = locationManager2
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			}

		}

		// lastLocation stays null when the network provider is off or has no cached fix, and then
		// nothing shows until the first update.
		if (lastLocation != null) {
			showLocation(lastLocation);
		}

		// With GPS off, the user is sent to the system location settings, but GPS updates are
		// still requested below.
		if (!gpsEnabled) {
			Toast.makeText(getApplicationContext(),
					"Please turn on your location service for accuracy",
					Toast.LENGTH_LONG).show();
			startActivity(new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}

		// try to start using gps provider
		locationManager2.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				60 * 1000, 10, locationListener2);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == R.id.item_done) {

			// The Location extra drops both labels, so "Lat:1.5, Long:2.5" becomes "1.5,2.5".
			Intent intent = new Intent();

			intent.putExtra("Location",
					locationText.getText().toString().replace("Lat:", "")
							.replace(" Long:", ""));
			// An address containing "null", such as a null address line that was appended as text,
			// is replaced by "Address not found".
			if (StringUtils.isEmpty(address) || address.contains("null")) {
				address = "Address not found";
			}
			intent.putExtra("Address", address);
			setResult(RESULT_OK, intent);
			finish();

		}
		// The base handler still runs for every item, including after finish().
		return super.onOptionsItemSelected(item);
	}

	/**
	 * this menu will be there on actionbar if this activity is activated
	 *
	 * @param menu
	 * @return true
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.confirm, menu);
		return true;
	}

	/**
	 * Returns the stored address if it is non-empty. Otherwise it tries the platform Geocoder and
	 * then the web geocoding service, and returns null only when the web step throws.
	 */
	String reverseGeocode(GeoPoint p) {
		String result = null;
		if (!StringUtils.isEmpty(address)) {
			return address;
		}

		if (Geocoder.isPresent()) {
			try {
				Geocoder gc = new Geocoder(this, Locale.ENGLISH);

				List<Address> addresses = gc.getFromLocation(p.getLatitude(),
						p.getLongitude(), 1);
				// An empty list throws here, and the catch below then falls back to the web
				// lookup.
				Address fetchedAddress = addresses.get(0);

				StringBuilder strAdd = new StringBuilder();

				// Lines are joined with ", ", and a newline goes before each even line except the
				// first and last. Four lines A..D (max index 3) give "A, B, \nC, D", while three
				// lines give "A, B, C". A max index of -1 skips the loop and leaves strAdd empty.
				for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {

					if (i != 0 && i % 2 == 0
							&& i != fetchedAddress.getMaxAddressLineIndex()) {
						strAdd.append("\n");

					}

					strAdd.append(fetchedAddress.getAddressLine(i));

					if (i < fetchedAddress.getMaxAddressLineIndex()) {
						strAdd.append(", ");

					}

				}

				// An empty result also falls through to the web lookup.
				if (strAdd.length() > 0) {

					return strAdd.toString();
				}
			} catch (Exception e) {
				// fall back to the web geocoder below
			}
		}

		try {

			final com.d.a.a.a_2 client = new com.d.a.a.a_2(
					"https://maps.googleapis.com");
			client.a(3);
			final m cb = new GeocodeCallback(
					this);
			client.a(cb);
			// latlng is sent as "lat,lng", for example "1.5,2.5".
			k params = new k()
					.a("latlng",
							new StringBuilder().append(p.getLatitude()).append(",")
									.append(p.getLongitude()).toString())
					.a("sensor", "false");
			j result2 = client.a(new com.d.a.f(
					"/maps/api/geocode/json", params));
			// A missing response or response text gives "Address not found" rather than null.
			if (result2 == null || result2.d() == null) {
				result = "Address not found";
			} else {

				String errMsg = result2.d();

				org.json.JSONObject response = new org.json.JSONObject(errMsg);
				org.json.JSONArray results = response.optJSONArray("results");
				// A missing or empty results array makes the next line throw, which leaves result
				// null.
				org.json.JSONObject addrObj = results.optJSONObject(0);
				String addr = addrObj.optString("formatted_address");
				if (!StringUtils.isEmpty(addr)) {

					result = addr;
				} else {
					result = "Address not found";
				}
			}

		} catch (Exception e) {
			// no address available; result stays null
		}

		return result;

	}

	/**
	 * Called by the base class's GPS listener; it passes the fix to locationOverlay and writes the
	 * same "Lat:..., Long:..." text that the done item parses.
	 */
	@Override
	public final void showLocation(Location location) {
		locationOverlay.a(new GeoPoint(location));
		locationText.setText("Lat:" + location.getLatitude() + ", Long:"
				+ location.getLongitude());

	}

	@Override
	public final void onLocationUnavailable() {
	}

	/**
	 * Unregisters locationListener2 from both providers; the base class removes its own listener
	 * in onPause.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (locationManager2 != null) {
			locationManager2.removeUpdates(locationListener2);
		}
	}

}
