package com.sysaro.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A gallery tile that can be checked; a checked tile is veiled.
 */
public class GalleryFrameLayout extends FrameLayout implements Checkable
{
	private boolean checked;

	public GalleryFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isChecked()
	{
		return checked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		this.checked = checked;
		setForeground(checked ? new ColorDrawable(0x663F51B5) : null);
	}

	@Override
	public void toggle()
	{
		setChecked(!checked);
	}
}
