/*
 * Stands in for Gson (com.google.gson.Gson) under its obfuscated name: hands on to the real Gson.
 */
package com.a.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class j {

	private final Gson gson;

	public j() {
		this(new Gson());
	}

	j(Gson gson) {
		this.gson = gson;
	}

	/** fromJson(json, type). */
	public <T> T a(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	/** fromJson(json, type), for a generic type such as a list. */
	public <T> T a(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/** toJson(object, type). */
	public String a(Object object, Type type) {
		return gson.toJson(object, type);
	}
}
