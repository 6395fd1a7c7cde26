package com.sysaro.android.imageslider.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a pager page, which the user can zoom and pan.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// TODO(fill): pinch to zoom (a ScaleGestureDetector on an image matrix, within a minimum
		// and maximum scale), drag to pan a zoomed picture, double tap to reset; while zoomed the
		// pager must not take the drags.
	}
}
