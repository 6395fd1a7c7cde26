/*
 * Callback contract that receives the index of a selected page as an int.
 */
package com.sysaro.android.ui.fragments;

public interface PageIndexListener 
{
	void onIndexSelected(int index);
}
