package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

/**
 * View cache for contact rows in both sections. unreadView also serves as the NEW badge.
 */
final class ContactViewHolder{
	 final TextView unreadView;
	 final ImageView avatarView;
	 final TextView nameView;
	 final TextView dateView;
	 final EmojiconTextView msgView;
	 final ImageView statusView;
	
	public ContactViewHolder(View root){
       unreadView = (TextView)root.findViewById(R.id.unreadCntTxt);
       avatarView = (ImageView)root.findViewById(R.id.avatarImg);
       nameView = (TextView)root.findViewById(R.id.nameTxt);
       dateView  = (TextView)root.findViewById(R.id.dateTxt);        
       msgView = (EmojiconTextView)root.findViewById(R.id.msgTxt);
       statusView = (ImageView)root.findViewById(R.id.msgStatusImg);
       
       
	}
}
