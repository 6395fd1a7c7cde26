package com.sysaro.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that lets go of its picture when it leaves the window, so a thumbnail's bitmap
 * can be collected.
 */
public class RecyclingImageView extends ImageView
{
	public RecyclingImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}
}
