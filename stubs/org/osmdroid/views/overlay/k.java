/*
 * Stands in for osmdroid's Overlay under its obfuscated name: a real overlay whose drawing and
 * single taps go to the a(...) methods.
 */
package org.osmdroid.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

public abstract class k extends Overlay {

	public k(Context context) {
		super(context);
	}

	/** draw(canvas, mapView, shadow). */
	protected abstract void a(Canvas canvas, MapView mapView, boolean shadow);

	/** onSingleTapConfirmed(event, mapView): true when the tap is handled. */
	public boolean a(MotionEvent event, MapView mapView) {
		return false;
	}

	@Override
	protected final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		a(canvas, mapView, shadow);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
		return a(event, mapView);
	}
}
