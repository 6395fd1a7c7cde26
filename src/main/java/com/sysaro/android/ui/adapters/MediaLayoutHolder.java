/*
 * Caches the media layout, image, status icon and date text of an inflated media message row.
 * Later binding can then reuse these views without new findViewById lookups.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaro.android.R;

final class MediaLayoutHolder
{
	
	final ImageView imageView;
	final RelativeLayout mediaLayout;
	final ImageView statusImage;
	final TextView dateText;
	
	public MediaLayoutHolder(final MessageAdapter adapter, final View view)
	{
		super();
		// The casts require the row layout to declare these ids with matching view types, or a
		// ClassCastException is thrown.
		mediaLayout = (RelativeLayout) view.findViewById(R.id.mediaLayout);
		imageView = (ImageView) view.findViewById(R.id.imgView);
		view.findViewById(R.id.imgNameTxt);
		statusImage = (ImageView) view.findViewById(R.id.imgStatusImg);
		dateText = (TextView) view.findViewById(R.id.imgDateTxt);
		view.findViewById(R.id.imgProgress);
		view.findViewById(R.id.imgBtn);
		return;
	}
}
