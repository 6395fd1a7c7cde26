/*
 * Holds the layout, image, name, status and date views of an image message row, each found by id
 * once from the row's root.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaro.android.R;

final class ImageHolder{
	 final RelativeLayout layout;
	 final ImageView iconView;
	 final TextView nameView;
	 final ImageView statusView;
	 final TextView dateView;
	
	public ImageHolder( ChatAdapter owner, View root){
       layout = (RelativeLayout)root.findViewById(R.id.mediaLayout);
       iconView = (ImageView)root.findViewById(R.id.imgView);
       nameView = (TextView)root.findViewById(R.id.imgNameTxt);
       statusView = (ImageView)root.findViewById(R.id.imgStatusImg);
       dateView  = (TextView)root.findViewById(R.id.imgDateTxt);
       // These two lookups store no result, so the holder offers no progress bar or button.
       root.findViewById(R.id.imgProgress);
       root.findViewById(R.id.imgBtn);
       
	}
}
