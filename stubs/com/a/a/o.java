/*
 * Stands in for GsonBuilder (com.google.gson.GsonBuilder) under its obfuscated name: hands on to
 * the real builder.
 */
package com.a.a;

import com.google.gson.GsonBuilder;

public final class o {

	private final GsonBuilder builder = new GsonBuilder();

	/** create(). */
	public j a() {
		return new j(builder.create());
	}
}
