package com.sysaro.android.imageslider;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sysaro.android.imageslider.helper.adapter.ImagePagerAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the pictures of a folder full screen, starting at one of them.
 * <p>
 * Extras: fullpath (the picture shown first), localpath (its folder; default: the picture's
 * folder), runfrom ("gridviewer" when opened from the folder grid).
 */
public class FullScreenViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String fullPath = getIntent().getStringExtra("fullpath");
		String localPath = getIntent().getStringExtra("localpath");
		if (localPath == null) {
			localPath = new File(fullPath).getParent();
		}
		final ArrayList<String> paths = GridViewActivity.listImages(localPath);
		if (!paths.contains(fullPath)) {
			paths.add(fullPath);
		}

		final ViewPager pager = new ViewPager(this);
		setContentView(pager);
		pager.setAdapter(new ImagePagerAdapter(this, paths, getIntent().getStringExtra("runfrom")));
		pager.setCurrentItem(paths.indexOf(fullPath));
	}
}
