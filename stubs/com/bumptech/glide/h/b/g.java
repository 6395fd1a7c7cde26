/*
 * Stands in for Glide's SimpleTarget under its obfuscated name: a real SimpleTarget that hands
 * the loaded resource to a(resource, animation).
 */
package com.bumptech.glide.h.b;

import com.bumptech.glide.h.a.c_2;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class g<Z> extends SimpleTarget<Z> {

	public g(int width, int height) {
		super(width, height);
	}

	/**
	 * Called with the loaded resource; the animation is null when Glide gives none.
	 */
	public abstract void a(Object resource, c_2 animation);

	@Override
	@SuppressWarnings("unchecked")
	public final void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
		a(resource, animation == null ? null
				: (c_2) (current, adapter) -> animation.animate((Z) current, adapter));
	}
}
