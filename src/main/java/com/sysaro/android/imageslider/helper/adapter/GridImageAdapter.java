/*
 * Supplies square thumbnail views for a grid of image paths, one ImageView per entry in
 * imagePaths. getView reuses a recycled view when it gets one, sizes it to thumbSize on both sides
 * and has Glide load the path into it. It then attaches a GridItemClickListener, which reads
 * activity, imagePaths and localPath from this adapter to open the full-screen viewer.
 */
package com.sysaro.android.imageslider.helper.adapter;

import android.app.Activity;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sysaro.android.R;

import java.util.ArrayList;

public final class GridImageAdapter extends BaseAdapter {


	private int thumbSize;
	Activity activity;
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter counts and
	 * reads that same list.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	String localPath;

	public GridImageAdapter(Activity activity, ArrayList<String> imagePaths,
			int thumbSize, String localPath) {
		this.activity = activity;
		this.imagePaths = imagePaths;
		this.thumbSize = thumbSize;
		this.localPath = localPath;
	}

	@Override
	public int getCount() {
		return this.imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		// Only a freshly created view gets CENTER_CROP; a recycled view already has it.
		if (convertView == null) {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setLayoutParams(new AbsListView.LayoutParams(thumbSize,
				thumbSize));

		// SOURCE caching keeps the loaded source on disk, and thumbnail(0.2f) shows a pass at a
		// fifth of the target size until the full load arrives.
		Glide.with(activity).load(imagePaths.get(position))
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.drawable.default_pic).thumbnail(0.2f)
				.override((int) MediaSessionCompat.a(thumbSize, activity),
						(int) MediaSessionCompat.a(thumbSize, activity))
				.into(imageView);

		// A new listener is attached on every bind, so a recycled view opens the position it shows
		// now, not the one it was first built for.
		imageView.setOnClickListener(new GridItemClickListener(this, position));

		return imageView;

	}

}
