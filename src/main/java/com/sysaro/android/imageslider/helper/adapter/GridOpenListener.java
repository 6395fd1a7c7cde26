/*
 * Handles the grid button on a pager page. Unless the pager's runFrom is "gridviewer", it first
 * starts GridViewActivity for the folder of the current image, and in every case it then finishes
 * the pager's activity.
 */
package com.sysaro.android.imageslider.helper.adapter;

import android.content.Intent;
import android.view.View;

import com.sysaro.android.imageslider.GridViewActivity;

final class GridOpenListener implements View.OnClickListener {

	private final String localPath;
	private ImagePagerAdapter adapter;

	GridOpenListener(ImagePagerAdapter adapter, String localPath) {
		this.adapter = adapter;
		this.localPath = localPath;
	
	}

	@Override
	public void onClick(View v) {
		
		// runFrom is never null here, because ImagePagerAdapter stores "none" in its place.
		if(!adapter.runFrom.equals("gridviewer")){
			Intent intent = new Intent(adapter.activity,
					GridViewActivity.class);
			intent.putExtra("localpath", localPath);
			adapter.activity.startActivity(intent);
		}
		
		adapter.activity.finish();

	}

}
