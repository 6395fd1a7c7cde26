/*
 * Holds the name, emoji-capable message, status, date and forwarded views of a text message row,
 * found by id once when the holder is built.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

final class TextMessageHolder {
	final TextView nameView;
	final EmojiconTextView msgView;
	final ImageView statusView;
	final TextView dateView;
	final TextView forwardedView;

	public TextMessageHolder(ChatAdapter owner, View row) {
       // The txtLayout lookup stores nothing; only the five views below are kept as fields.
       row.findViewById(R.id.txtLayout);
       nameView = (TextView)row.findViewById(R.id.nameTxt);
       msgView = (EmojiconTextView)row.findViewById(R.id.msgTxt);
       statusView = (ImageView)row.findViewById(R.id.statusImg);
       dateView  = (TextView)row.findViewById(R.id.dateTxt);
       forwardedView = (TextView)row.findViewById(R.id.forwardedTxt);
	}
}
