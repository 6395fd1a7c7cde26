/*
 * Stands in for Glide's entry class (com.bumptech.glide.Glide) under its obfuscated name: hands
 * each call on to the real Glide 3.7.0.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The request manager of an activity or context; {@link #a(String)} starts a load.
 */
public final class h_2 {

	private final RequestManager manager;

	private h_2(RequestManager manager) {
		this.manager = manager;
	}

	/**
	 * Glide.with(activity): the loads follow the activity's lifecycle.
	 */
	public static h_2 a(Activity activity) {
		return new h_2(Glide.with(activity));
	}

	/**
	 * Glide.with(context).
	 */
	public static h_2 c(Context context) {
		return new h_2(Glide.with(context));
	}

	/**
	 * load(url).
	 */
	public Request a(String url) {
		return new Request(manager.load(url));
	}

	/**
	 * A load being set up; each call changes it and returns it, as Glide's builder does.
	 */
	public static final class Request {

		private final DrawableRequestBuilder<String> builder;

		Request(DrawableRequestBuilder<String> builder) {
			this.builder = builder;
		}

		/** diskCacheStrategy(strategy). */
		public Request a(DiskCacheStrategy strategy) {
			builder.diskCacheStrategy(strategy);
			return this;
		}

		/** placeholder(resourceId). */
		public Request b(int resourceId) {
			builder.placeholder(resourceId);
			return this;
		}

		/** thumbnail(sizeMultiplier). */
		public Request c(float sizeMultiplier) {
			builder.thumbnail(sizeMultiplier);
			return this;
		}

		/** centerCrop(). */
		public Request d() {
			builder.centerCrop();
			return this;
		}

		/** crossFade(). */
		public Request e() {
			builder.crossFade();
			return this;
		}

		/** override(width, height). */
		public Request b(int width, int height) {
			builder.override(width, height);
			return this;
		}

		/** into(view): starts the load. */
		public void a(ImageView view) {
			builder.into(view);
		}
	}
}
