package com.sysaro.android.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The busy overlay shown over a screen during a long operation (Globals.updateWidget): an
 * indeterminate progress that the user cannot cancel.
 */
public class WidgetManager
{
	private static ProgressDialog dialog;

	/** The screen the overlay belongs to. */
	private static Context owner;

	/**
	 * Shows the overlay over context, which must be an activity; other contexts show nothing.
	 */
	@SuppressWarnings("deprecation")
	public final void update(Context context)
	{
		if (!(context instanceof Activity) || ((Activity) context).isFinishing())
		{
			return;
		}
		synchronized (WidgetManager.class)
		{
			if (dialog != null && owner != context)
			{
				disable();
				dialog = null;
			}
			if (dialog == null)
			{
				owner = context;
				dialog = new ProgressDialog(context);
				dialog.setIndeterminate(true);
				dialog.setCancelable(false);
			}
			dialog.show();
		}
	}

	/**
	 * Hides the overlay.
	 */
	public final void disable()
	{
		synchronized (WidgetManager.class)
		{
			if (dialog != null && dialog.isShowing())
			{
				try
				{
					dialog.dismiss();
				}
				catch (IllegalArgumentException e)
				{
					// The screen it was shown over has gone.
				}
			}
		}
	}

	/**
	 * Drops the overlay, so the next update makes a new one.
	 */
	public static void release()
	{
		synchronized (WidgetManager.class)
		{
			dialog = null;
			owner = null;
		}
	}

	/**
	 * Whether the overlay is showing.
	 */
	public static boolean isActive()
	{
		synchronized (WidgetManager.class)
		{
			return dialog != null && dialog.isShowing();
		}
	}
}
