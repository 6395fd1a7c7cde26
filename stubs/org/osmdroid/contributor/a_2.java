/*
 * Stands in for osmdroid's OSMUploader under its obfuscated name: hands on to the real uploader.
 */
package org.osmdroid.contributor;

import java.util.ArrayList;

import org.osmdroid.contributor.util.RecordedGeoPoint;

public final class a_2 {

	private a_2() {
	}

	/** uploadAsync(points): uploads the recorded route on a background thread. */
	public static void a(ArrayList<RecordedGeoPoint> points) {
		OSMUploader.uploadAsync(points);
	}
}
