/*
 * Stands in for Glide's GlideAnimation under the obfuscated package name: the real interface.
 */
package com.bumptech.glide.h.a;

public interface GlideAnimation extends com.bumptech.glide.request.animation.GlideAnimation<Object> {
}
