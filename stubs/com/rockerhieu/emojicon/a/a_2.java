/*
 * Stands in for emojicon's Emojicon (one emoji) under its obfuscated name.
 */
package com.rockerhieu.emojicon.a;

public class a_2 {

	private final String emoji;

	private a_2(String emoji) {
		this.emoji = emoji;
	}

	/** fromCodePoint(codePoint). */
	public static a_2 a(int codePoint) {
		return new a_2(new String(Character.toChars(codePoint)));
	}

	/** fromChar(c). */
	public static a_2 a(char c) {
		return new a_2(Character.toString(c));
	}

	/** fromChars(chars): an emoji of several chars, such as a keycap. */
	public static a_2 a(String chars) {
		return new a_2(chars);
	}

	/** getEmoji(): the emoji's text. */
	public String a() {
		return emoji;
	}
}
