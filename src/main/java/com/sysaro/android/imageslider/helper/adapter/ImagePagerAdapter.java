/*
 * Builds the pages of a full-screen image pager from a list of file paths. instantiateItem
 * inflates layout_fullscreen_image for a position, fills in its counter and file name, and wires
 * the grid and share buttons. Glide then loads the image into the TouchImageView, and the page is
 * added to the ViewPager and returned as its own key. isViewFromObject and destroyItem depend on
 * that key being the inflated root, which must be a RelativeLayout. activity and runFrom are
 * package-visible so that GridOpenListener can read them.
 */
package com.sysaro.android.imageslider.helper.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysaro.android.R;
import com.sysaro.android.imageslider.helper.SliderHelper;
import com.sysaro.android.imageslider.helper.TouchImageView;

import java.io.File;
import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {

	private ArrayList<String> imagePaths;
	private LayoutInflater inflater;
	Activity activity;
	String runFrom;
	/**
	 * shareButton and gridButton are overwritten on each instantiateItem, so they refer to the
	 * buttons of the page built most recently.
	 */
	private ImageView shareButton;
	private ImageView gridButton;
	private SliderHelper helper;

	public ImagePagerAdapter(Activity activity, ArrayList<String> imagePaths,
			String runFrom) {
		this.activity = activity;
		this.imagePaths = imagePaths;
		helper = new SliderHelper(activity);
		helper.init();
		// Storing "none" for a null runFrom lets GridOpenListener call equals on it without a null
		// check.
		if (runFrom == null) {
			this.runFrom = "none";
		} else {
			this.runFrom = runFrom;
		}
	}

	@Override
	public int getCount() {
		return this.imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TouchImageView imgDisplay;

		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image,
				container, false);
		imgDisplay = (TouchImageView) viewLayout
				.findViewById(R.id.imgDisplay);
		shareButton = (ImageView) viewLayout
				.findViewById(R.id.icmenu_share);
		gridButton = (ImageView) viewLayout.findViewById(R.id.icmenu_grid);
		TextView imgCountTxt = (TextView) viewLayout
				.findViewById(R.id.countImg);

		// position is zero-based, so position 2 of 7 paths shows "3 of 7" between the two escaped
		// characters.
		imgCountTxt.setText("\uff1c " + (position + 1) + " of " + getCount() + " \uff1e");

		TextView imgNameTxt = (TextView) viewLayout
				.findViewById(R.id.imageName);
		File imageFile = new File(imagePaths.get(position));
		imgNameTxt.setText(imageFile.getName());

		// An absolute path always contains "/", so this keeps the parent folder:
		// "/sdcard/Pics/a.jpg" gives "/sdcard/Pics".
		String localPath = imageFile.getAbsolutePath().substring(0,
				imageFile.getAbsolutePath().lastIndexOf("/"));
		gridButton.setOnClickListener(new GridOpenListener(this, localPath));
		shareButton.setOnClickListener(new ShareClickListener(this, imageFile));

		Glide.with(activity).load(imagePaths.get(position))
				.thumbnail(0.2f).into(imgDisplay);

		((ViewPager) container).addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

}
