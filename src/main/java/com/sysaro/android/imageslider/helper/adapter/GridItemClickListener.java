/*
 * Opens FullScreenViewActivity for one grid position and passes the image path, the folder path
 * and the marker "gridviewer", the value GridOpenListener checks through
 * ImagePagerAdapter.runFrom.
 */
package com.sysaro.android.imageslider.helper.adapter;

import android.content.Intent;
import android.view.View;

import com.sysaro.android.imageslider.FullScreenViewActivity;

final class GridItemClickListener implements View.OnClickListener {

	private GridImageAdapter adapter;
	private int position;

	public GridItemClickListener(GridImageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// on selecting grid view image, launch full screen activity
		Intent i = new Intent(adapter.activity, FullScreenViewActivity.class);
		// position is fixed when the listener is built, so it must still be a valid index into
		// imagePaths when the click arrives.
		i.putExtra("fullpath", adapter.imagePaths.get(position));
		i.putExtra("localpath", adapter.localPath);
		i.putExtra("runfrom", "gridviewer");
		adapter.activity.startActivity(i);

	}

}
