/*
 * Stands in for osmdroid's IMapController under its obfuscated name: wraps the map's real
 * controller.
 */
package org.osmdroid.a;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;

public final class b_2 {

	private final IMapController controller;

	public b_2(IMapController controller) {
		this.controller = controller;
	}

	/** setZoom(level). */
	public void a(int level) {
		controller.setZoom(level);
	}

	/** setCenter(point). */
	public void b(GeoPoint point) {
		controller.setCenter(point);
	}
}
