package com.sysaro.android.widget;

/**
 * The screen hosting a selectable media grid: hears when selection mode starts and when an item
 * is checked or unchecked.
 */
public interface SelectionCallback
{
	void setSelectionEnabled(boolean enabled);

	/**
	 * @param checked whether an item was checked (count up) or unchecked (count down)
	 */
	void updateSelectionCount(boolean checked);
}
