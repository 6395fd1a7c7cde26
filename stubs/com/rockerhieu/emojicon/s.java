/*
 * Stands in for emojicon's OnEmojiconClickedListener under its obfuscated name.
 */
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.a.a_2;

public interface s {

	/** onEmojiconClicked(emojicon). */
	void a(a_2 emojicon);
}
