/*
 * Stands in for Glide's SimpleTarget under the obfuscated package name: a real SimpleTarget whose
 * onResourceReady takes the animation as com.bumptech.glide.h.a.GlideAnimation.
 */
package com.bumptech.glide.h.b;

import com.bumptech.glide.h.a.GlideAnimation;

public abstract class SimpleTarget<Z> extends com.bumptech.glide.request.target.SimpleTarget<Z> {

	public SimpleTarget(int width, int height) {
		super(width, height);
	}

	/**
	 * Called with the loaded resource; the animation is null when Glide gives none.
	 */
	public abstract void onResourceReady(Z resource, GlideAnimation animation);

	@Override
	@SuppressWarnings("unchecked")
	public final void onResourceReady(Z resource,
			com.bumptech.glide.request.animation.GlideAnimation<? super Z> animation) {
		onResourceReady(resource, animation == null ? null
				: (GlideAnimation) (current, adapter) -> animation.animate((Z) current, adapter));
	}
}
