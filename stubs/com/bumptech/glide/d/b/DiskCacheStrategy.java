/*
 * Stands in for Glide's DiskCacheStrategy under the obfuscated package name: holds the real
 * constant.
 */
package com.bumptech.glide.d.b;

public final class DiskCacheStrategy {

	/** Caches the downloaded data only. */
	public static final com.bumptech.glide.load.engine.DiskCacheStrategy SOURCE =
			com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE;

	private DiskCacheStrategy() {
	}
}
