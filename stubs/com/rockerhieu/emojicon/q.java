/*
 * Stands in for emojicon's OnSoftKeyboardOpenCloseListener under its obfuscated name.
 */
package com.rockerhieu.emojicon;

public interface q {

	/** onKeyboardClose(): the soft keyboard went away. */
	void a();
}
