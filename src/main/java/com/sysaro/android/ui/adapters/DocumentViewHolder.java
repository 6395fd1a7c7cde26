/*
 * Holds the child views of an inflated file or location row, looked up once so
 * MessageAdapter.getView can store this holder as the row's tag and reuse it when the list
 * recycles the row.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaro.android.R;

final class DocumentViewHolder {
	final RelativeLayout layout;
	final ImageView iconView;
	final TextView nameView;
	final TextView messageView;
	final ImageView statusView;
	final TextView dateView;
	final ProgressBar progressBar;
	final Button actionButton;

	/**
	 * Each lookup casts to the widget type the layout is expected to hold, and a missing id leaves
	 * that field null. The adapter argument is not kept.
	 */
	public DocumentViewHolder(MessageAdapter adapter, View view) {
		layout = (RelativeLayout) view.findViewById(R.id.docLayout);
		iconView = (ImageView) view.findViewById(R.id.docImg);
		nameView = (TextView) view.findViewById(R.id.docNameTxt);
		messageView = (TextView) view.findViewById(R.id.docMsgTxt);
		statusView = (ImageView) view.findViewById(R.id.docStatusImg);
		dateView = (TextView) view.findViewById(R.id.docDateTxt);
		progressBar = (ProgressBar) view.findViewById(R.id.docProgress);
		actionButton = (Button) view.findViewById(R.id.docBtn);
	}
}
