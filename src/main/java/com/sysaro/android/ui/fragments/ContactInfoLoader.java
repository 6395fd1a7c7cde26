/*
 * Looks up a roster contact's phone details off the UI thread and hands them to a
 * ContactInfoUiUpdater on the UI thread. If PhoneSyncCache holds a phone number for the contact,
 * the cache supplies both Name and Phone. Otherwise the user record is fetched through ServerApi,
 * and the map that MediaSessionCompat.b returns for its phone is copied in when that map is
 * non-empty. Any exception leaves the map empty, and the updater then hides the phone section.
 */
package com.sysaro.android.ui.fragments;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.roster.PhoneSyncCache;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.entity.User;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.emoji.StringUtils;

import java.util.HashMap;

final class ContactInfoLoader implements Runnable
{
	/**
	 * Package-private so ContactInfoUiUpdater and CallClickListener can reach the fragment's views
	 * and activity.
	 */
	final ProfileDetailsFragment owner;
	private final RosterContact contact;
	
	ContactInfoLoader(ProfileDetailsFragment owner, RosterContact contact) 
	{
		this.owner = owner;
		this.contact = contact;
	}
	
	public final void run() 
	{
	    final HashMap info = new HashMap();
		     
	    try 
	    {
	    	if (StringUtils.isEmpty(PhoneSyncCache.getInstance().getPhoneContact(contact.getKlikId())))
		    {
		    	ServerApi sbroker = new ServerApi();
		        User user = sbroker.getUser(contact.getKlikId());
		            
		        if (user != null) 
		        {
		        	HashMap<String, String> contact = MediaSessionCompat.b(user.getPhone());          
		                
		        	if ((contact != null) && (contact.size() > 0))
		        		info.putAll(contact);
		        }
		    }
		    else 
		    {
		    	HashMap contact = new HashMap();
		    	contact.put("Name", PhoneSyncCache.getInstance().getDisplayName(this.contact.getKlikId()));
		    	contact.put("Phone", PhoneSyncCache.getInstance().getPhoneContact(this.contact.getKlikId()));
		    	info.putAll(contact);
		    }
	    } 
	    catch (Exception exc) { }
	      
	    // No UI update is posted when the fragment has no activity to run it on.
	    if (owner.activity != null)
	    {
	    	owner.activity.runOnUiThread(new ContactInfoUiUpdater(this, info));
	    }
	}
}
