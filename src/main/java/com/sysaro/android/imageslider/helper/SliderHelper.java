package com.sysaro.android.imageslider.helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepares the screen that shows the image pager.
 */
public class SliderHelper {

	private final Activity activity;

	public SliderHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the pictures full screen: the status bar is hidden.
	 */
	public void init() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
