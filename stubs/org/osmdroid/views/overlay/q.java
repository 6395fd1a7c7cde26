/*
 * Stands in for osmdroid's ScaleBarOverlay under its obfuscated name: the real overlay.
 */
package org.osmdroid.views.overlay;

import android.content.Context;

import org.osmdroid.ResourceProxy;

public class q extends ScaleBarOverlay {

	public q(Context context, ResourceProxy proxy) {
		super(context, proxy);
	}

	/** setScaleBarOffset(x, y). */
	public void a(int x, int y) {
		setScaleBarOffset(x, y);
	}
}
