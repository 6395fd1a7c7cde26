package com.sysaro.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of adapter items that scrolls sideways; a tap on an item goes to the item click listener.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends android.widget.Gallery
{
	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
