/*
 * Holds the child views of an inflated text row, looked up once so MessageAdapter.getView can keep
 * this holder as the row's tag and reuse it for recycled rows.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

final class TextViewHolder {
	final TextView nameView;
	final EmojiconTextView messageView;
	final ImageView statusView;
	final TextView dateView;

	public TextViewHolder(MessageAdapter adapter, View view) {
		view.findViewById(R.id.txtLayout);
		nameView = (TextView) view.findViewById(R.id.nameTxt);
		messageView = (EmojiconTextView) view.findViewById(R.id.msgTxt);
		statusView = (ImageView) view.findViewById(R.id.statusImg);
		dateView = (TextView) view.findViewById(R.id.dateTxt);
		
	}
}
