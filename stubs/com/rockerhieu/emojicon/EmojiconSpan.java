/*
 * Stands in for emojicon's EmojiconSpan: an image span that draws a drawable at a square size.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiconSpan extends ImageSpan {

	private final int size;

	public EmojiconSpan(Context context, int resourceId, int size) {
		super(context, resourceId);
		this.size = size;
	}

	@Override
	public Drawable getDrawable() {
		Drawable drawable = super.getDrawable();
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}
}
