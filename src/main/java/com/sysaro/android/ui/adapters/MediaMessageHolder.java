/*
 * Holds the views of a media message row: layout, image, progress bar, button, name, emoji-capable
 * message text, status, date and forwarded label, each found by id once when the holder is
 * created.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

final class MediaMessageHolder{
	 final RelativeLayout layout;
	 final ImageView iconView;
	 final ProgressBar progressBar;
	 final Button button;
	 final TextView nameView;
	 final EmojiconTextView msgView;
	 final ImageView statusView;
	 final TextView dateView;
	 final TextView forwardedView;
	
	/**
	 * Each field holds what findViewById returns from root. A missing id leaves it null, and a
	 * view of another widget type, for example a plain TextView under imgMsgTxt, throws
	 * ClassCastException.
	 */
	public MediaMessageHolder( ChatAdapter owner, View root){
       layout = (RelativeLayout)root.findViewById(R.id.mediaLayout);
       iconView = (ImageView)root.findViewById(R.id.imgView);
       nameView = (TextView)root.findViewById(R.id.imgNameTxt);
       msgView = (EmojiconTextView)root.findViewById(R.id.imgMsgTxt);
       statusView = (ImageView)root.findViewById(R.id.imgStatusImg);
       dateView  = (TextView)root.findViewById(R.id.imgDateTxt);
       progressBar = (ProgressBar)root.findViewById(R.id.imgProgress);
       button = (Button)root.findViewById(R.id.imgBtn);
       forwardedView  = (TextView)root.findViewById(R.id.imgForwardedTxt);
       
	}
}
