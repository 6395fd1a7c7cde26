package com.sysaro.android.imageslider;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.GridView;

import com.sysaro.android.imageslider.helper.adapter.GridImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pictures of a folder as a grid of thumbnails; a tap opens one full screen.
 * <p>
 * Extra: localpath (the folder).
 */
public class GridViewActivity extends Activity {

	/** Side of a thumbnail, in dp. */
	private static final int THUMB_SIZE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String localPath = getIntent().getStringExtra("localpath");
		final GridView grid = new GridView(this);
		grid.setNumColumns(GridView.AUTO_FIT);
		final int size = (int) MediaSessionCompat.a(THUMB_SIZE, this);
		grid.setColumnWidth(size);
		setContentView(grid);
		grid.setAdapter(new GridImageAdapter(this, listImages(localPath), size, localPath));
	}

	/**
	 * The paths of the pictures in folder, by name.
	 */
	static ArrayList<String> listImages(String folder) {
		final ArrayList<String> paths = new ArrayList<String>();
		final File[] files = folder == null ? null : new File(folder).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile() && MediaSessionCompat.f(file.getPath())) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
		return paths;
	}
}
