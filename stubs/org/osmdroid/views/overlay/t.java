/*
 * Stands in for osmdroid's SimpleLocationOverlay under its obfuscated name: the real overlay,
 * built from the resource proxy alone (the real constructor doesn't use its Context).
 */
package org.osmdroid.views.overlay;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;

public class t extends SimpleLocationOverlay {

	public t(ResourceProxy proxy) {
		super(null, proxy);
	}

	/** setLocation(point). */
	public void a(GeoPoint point) {
		setLocation(point);
	}
}
