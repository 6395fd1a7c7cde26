/*
 * Stands in for the emojicon fork's sticker click listener under its obfuscated name.
 */
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.a.f;

public interface t {

	/** onStickerClicked(sticker). */
	void a(f sticker);
}
