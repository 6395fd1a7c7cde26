/*
 * Stands in for osmdroid's OverlayItem under its obfuscated name: the real item.
 */
package org.osmdroid.views.overlay;

import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;

public class l extends OverlayItem {

	public l(String title, String snippet, GeoPoint point) {
		super(title, snippet, point);
	}

	/** setMarker(marker). */
	public void a(Drawable marker) {
		setMarker(marker);
	}
}
