/*
 * Holds the child views of a media message row that has a caption, a progress bar and an action
 * button. The views are looked up once when the row is inflated so that binding can reuse them.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

final class MediaMessageHolder2
{
	final Button button;
	final ImageView imageView;
	final EmojiconTextView messageText;
	final ProgressBar progressBar;
	final TextView dateText;
	final TextView nameText;
	final ImageView statusImage;
	
	public MediaMessageHolder2(final MessageAdapter adapter, final View view)
	{
		view.findViewById(R.id.mediaLayout);
		imageView = (ImageView) view.findViewById(R.id.imgView);
		nameText = (TextView) view.findViewById(R.id.imgNameTxt);
		// The caption is an EmojiconTextView, so the layout must declare imgMsgTxt with that class
		// or this cast throws ClassCastException.
		messageText = (EmojiconTextView) view.findViewById(R.id.imgMsgTxt);
		statusImage = (ImageView) view.findViewById(R.id.imgStatusImg);
		dateText = (TextView) view.findViewById(R.id.imgDateTxt);
		progressBar = (ProgressBar) view.findViewById(R.id.imgProgress);
		button = (Button) view.findViewById(R.id.imgBtn);
		return;
	}
}
