/*
 * Keeps the expand indicator and title views of a ContactListAdapter3 section header, found once
 * so getGroupView can reuse them.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaro.android.R;

final class GroupViewHolder2{
	final ImageView indicator;
	final TextView nameView;
	
	public GroupViewHolder2(ContactListAdapter3 owner, View root){
       indicator = (ImageView)root.findViewById(R.id.indicator);
       nameView = (TextView)root.findViewById(R.id.name);
	}
}
