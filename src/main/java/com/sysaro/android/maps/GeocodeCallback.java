/*
 * Implements m for the geocoding client in LocatorActivity.reverseGeocode, with handlers that do
 * nothing; the no-argument a() always returns false.
 */
package com.sysaro.android.maps;

import com.d.a.j;
import com.d.a.m;

import java.net.HttpURLConnection;

final class GeocodeCallback implements m {

	GeocodeCallback(LocatorActivity activity) {
	}

	@Override
	public final void a(HttpURLConnection connection, Object data) {

	}

	@Override
	public final boolean a() {
		return false;
	}

	@Override
	public final void a(j response) {

	}

	@Override
	public final void a(String message) {

	}

}
