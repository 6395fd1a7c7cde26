/*
 * Stands in for the emojicon fork's sticker value under its obfuscated name.
 */
package com.rockerhieu.emojicon.a;

public class f {

	/** The sticker's package id. */
	public String a;

	/** The sticker's id within its package. */
	public String b;
}
