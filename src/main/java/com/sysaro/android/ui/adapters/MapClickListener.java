package com.sysaro.android.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "View" on a location message (LOC::lat,lng::address): opens the place in a maps app, labelled
 * with the sender's name, as the broadcast list's location rows do.
 */
final class MapClickListener implements View.OnClickListener {
	private ChatAdapter adapter;
	private final String[] values;
	private final String name;

	MapClickListener(ChatAdapter adapter, String[] values, String name) {
		this.adapter = adapter;
		this.values = values;
		this.name = name;
	}

	@Override
	public final void onClick(View v) {
		String[] latlong = values[1].split(",");
		double latitude = Double.parseDouble(latlong[0]);
		double longitude = Double.parseDouble(latlong[1]);
		String query = latitude + "," + longitude + "(" + name + " here)";
		Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(query) + "&z=16");
		try {
			adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			// no map app on the device
		}
	}
}
