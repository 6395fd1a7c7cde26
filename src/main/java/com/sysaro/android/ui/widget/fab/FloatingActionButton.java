package com.sysaro.android.ui.widget.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The round action button floating over a list.
 */
public class FloatingActionButton extends ImageButton
{
	public FloatingActionButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
