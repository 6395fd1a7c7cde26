/*
 * Stands in for Glide's GlideAnimation under its obfuscated name: the real interface.
 */
package com.bumptech.glide.h.a;

public interface c_2 extends com.bumptech.glide.request.animation.GlideAnimation<Object> {
}
