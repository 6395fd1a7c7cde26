/*
 * Places a phone call to the number in the contact info map when the profile's phone row is
 * tapped.
 */
package com.sysaro.android.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

final class CallClickListener implements View.OnClickListener
{
	private ContactInfoUiUpdater updater;
	private final HashMap contactInfo;
	
	CallClickListener(ContactInfoUiUpdater updater, HashMap info)
	{
		this.updater = updater;
		contactInfo = info;
	}
	
	public final void onClick(View view)
	{
		// A Phone of "5551234" gives "tel:5551234". ACTION_CALL dials it directly, started from
		// the fragment reached through updater and loader.
		String uri = "tel:" + (String)contactInfo.get("Phone");
		Intent intent = new Intent(Intent.ACTION_CALL);
	    intent.setData(Uri.parse(uri));
		updater.loader.owner.startActivity(intent);
	}
}
