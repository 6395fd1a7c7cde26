package com.sysaro.android.imageslider.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture of a pager page, which the user can zoom and pan.
 * <p>
 * Pinching zooms between the fitted size and four times it; a zoomed picture is dragged to pan
 * it, and the pager does not take the drags meanwhile; a double tap fits the picture again.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	/** The scale type of the fitted picture, as the layout sets it. */
	private final ScaleType fitType;

	private final Matrix matrix = new Matrix();

	/** The zoom over the fitted picture; 1 when fitted. */
	private float scale = 1f;

	private final PointF last = new PointF();

	private final ScaleGestureDetector scaleDetector;

	private final GestureDetector tapDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fitType = getScaleType();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				scale = 1f;
				setScaleType(fitType);
				return true;
			}
		});
	}

	/**
	 * Zooms by factor about the point (x, y), within the fitted size and MAX_SCALE times it.
	 */
	final void zoom(float factor, float x, float y) {
		factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
		if (getScaleType() != ScaleType.MATRIX) {
			// Zooming starts from the fitted picture as it is drawn.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		scale *= factor;
		matrix.postScale(factor, factor, x, y);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
			setImageMatrix(matrix);
		}
		last.set(event.getX(), event.getY());
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		}
		return true;
	}
}
