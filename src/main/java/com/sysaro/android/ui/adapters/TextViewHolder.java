package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R.ViewIds;

final class TextViewHolder {
	final TextView nameView;
	final EmojiconTextView messageView;
	final ImageView statusView;
	final TextView dateView;

	public TextViewHolder(MessageAdapter adapter, View view) {
		view.findViewById(ViewIds.txtLayout);
		nameView = (TextView) view.findViewById(ViewIds.nameTxt);
		messageView = (EmojiconTextView) view.findViewById(ViewIds.msgTxt);
		statusView = (ImageView) view.findViewById(ViewIds.statusImg);
		dateView = (TextView) view.findViewById(ViewIds.dateTxt);
		
	}
}
