/*
 * Stands in for Glide's DiskCacheStrategy under its obfuscated name: holds the real constant.
 */
package com.bumptech.glide.d.b;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class e_2 {

	/** Caches the downloaded data only. */
	public static final DiskCacheStrategy SOURCE = DiskCacheStrategy.SOURCE;

	private e_2() {
	}
}
