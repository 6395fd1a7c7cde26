/*
 * Opens StickerDetailsActivity for the tapped row of the Newly Added tab, passing its
 * StickerPackage under the "Sticker" extra.
 */
package com.sysaro.android.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sysaro.android.entity.StickerPackage;
import com.sysaro.android.ui.StickerDetailsActivity;

final class NewItemClickListener implements AdapterView.OnItemClickListener
{
	private AllRequestsFragment2 fragment;
	
	NewItemClickListener(AllRequestsFragment2 fragment)
	{
		this.fragment = fragment;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view,int position, long id) 
	{
		// The position indexes newAdapter, the adapter on this list, not featuredAdapter.
		StickerPackage sticker = (StickerPackage)fragment.newAdapter.getItem(position);
    	
		Intent intent = new Intent(fragment.activity, StickerDetailsActivity.class);
		intent.putExtra("Sticker", sticker);
		fragment.startActivity(intent);
	}
}
