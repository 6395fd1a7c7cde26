/*
 * Runs on the UI thread and shows or hides the profile's phone section using the map that
 * ContactInfoLoader built.
 */
package com.sysaro.android.ui.fragments;

import android.view.View;

import java.util.HashMap;

final class ContactInfoUiUpdater implements Runnable
{
	ContactInfoLoader loader;
	private final HashMap contactInfo;
	
	ContactInfoUiUpdater(ContactInfoLoader loader, HashMap info) 
	{
		this.loader = loader;
		contactInfo = info;
	}
	
	public final void run() 
	{
		try 
	    {
	    	// A non-empty map fills the name and number, makes the row call that number on tap,
	    	// and shows the section. An empty map, or any exception while filling, hides both the
	    	// label and the row.
	    	if (!contactInfo.isEmpty()) 
	        {
	    		loader.owner.phoneName.setText((CharSequence)contactInfo.get("Name"));
	    		loader.owner.phoneNumber.setText((CharSequence)contactInfo.get("Phone"));
	    		loader.owner.phoneLayout.setOnClickListener(new CallClickListener(this, contactInfo));
	    		loader.owner.phoneLabel.setVisibility(View.VISIBLE);
	    		loader.owner.phoneLayout.setVisibility(View.VISIBLE);
	        }
	    	else 
	        {
	    		loader.owner.phoneLabel.setVisibility(View.GONE);
	    		loader.owner.phoneLayout.setVisibility(View.GONE);
	        }
	    } 
	    catch (Exception exc) 
	    {
	    	loader.owner.phoneLabel.setVisibility(View.GONE);
	    	loader.owner.phoneLayout.setVisibility(View.GONE);
	    }
	}
}
