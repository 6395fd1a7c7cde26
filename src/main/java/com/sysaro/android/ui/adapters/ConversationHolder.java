/*
 * Caches the views of one conversation row, found by id once from the row's root, so a recycled
 * row can be filled again without new findViewById calls.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaro.android.R;

final class ConversationHolder{
	 final RelativeLayout layout;
	 final TextView nameView;
	 final ImageView avatarView;
	 final TextView msgView;
	 final TextView dateView;
	 final ImageView statusView;
	
	/**
	 * Each field holds whatever findViewById returns for its id, so an id missing from the layout
	 * leaves that field null. A view of another widget type throws ClassCastException.
	 */
	public ConversationHolder( ChatAdapter owner, View root){
		layout = (RelativeLayout)root.findViewById(R.id.conLayout);
		avatarView = (ImageView)root.findViewById(R.id.conImg);
        nameView = (TextView)root.findViewById(R.id.conNameTxt);
        statusView = (ImageView)root.findViewById(R.id.conStatusImg);
        dateView  = (TextView)root.findViewById(R.id.conDateTxt);
        msgView  = (TextView)root.findViewById(R.id.conMsgTxt);
       
	}
}
