package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysaro.android.R.ViewIds;

final class DocumentViewHolder {
	final RelativeLayout layout;
	final ImageView iconView;
	final TextView nameView;
	final TextView messageView;
	final ImageView statusView;
	final TextView dateView;
	final ProgressBar progressBar;
	final Button actionButton;

	public DocumentViewHolder(MessageAdapter adapter, View view) {
		layout = (RelativeLayout) view.findViewById(ViewIds.docLayout);
		iconView = (ImageView) view.findViewById(ViewIds.docImg);
		nameView = (TextView) view.findViewById(ViewIds.docNameTxt);
		messageView = (TextView) view.findViewById(ViewIds.docMsgTxt);
		statusView = (ImageView) view.findViewById(ViewIds.docStatusImg);
		dateView = (TextView) view.findViewById(ViewIds.docDateTxt);
		progressBar = (ProgressBar) view.findViewById(ViewIds.docProgress);
		actionButton = (Button) view.findViewById(ViewIds.docBtn);
	}
}
