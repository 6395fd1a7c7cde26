/*
 * Holds the views of one document message row (layout, icon, name, message, status, date, progress
 * bar, button and forwarded label), each found by id once when the holder is built.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaro.android.R;

final class DocumentHolder {

	final TextView nameView;
	final ImageView iconView;
	final RelativeLayout layout;
	final TextView msgView;
	final ImageView statusView;
	final TextView dateView;
	final ProgressBar progressBar;
	final Button button;
	final TextView forwardedView;
	
	/**
	 * Fields come only from row. An id absent from the layout leaves its field null, and a view of
	 * a different widget type makes the cast throw ClassCastException.
	 */
	public DocumentHolder(ChatAdapter owner, View row) {
       layout = (RelativeLayout)row.findViewById(R.id.docLayout);
       iconView = (ImageView)row.findViewById(R.id.docImg);
       nameView = (TextView)row.findViewById(R.id.docNameTxt);
       msgView = (TextView)row.findViewById(R.id.docMsgTxt);
       statusView = (ImageView)row.findViewById(R.id.docStatusImg);
       dateView  = (TextView)row.findViewById(R.id.docDateTxt);
       progressBar = (ProgressBar)row.findViewById(R.id.docProgress);
       button = (Button)row.findViewById(R.id.docBtn);
       forwardedView = (TextView)row.findViewById(R.id.docForwardedTxt);
    }
}
