package com.sysaro.android.widget;

import android.graphics.drawable.Drawable;

/**
 * One option of an {@link AttachmentMenu}: its id, title and icon.
 */
public class AttachmentMenuItem
{
	private final int id;
	private final String title;
	private final Drawable icon;

	public AttachmentMenuItem(int id, String title, Drawable icon)
	{
		this.id = id;
		this.title = title;
		this.icon = icon;
	}

	public final int getId()
	{
		return id;
	}

	public final String getTitle()
	{
		return title;
	}

	public final Drawable getIcon()
	{
		return icon;
	}
}
