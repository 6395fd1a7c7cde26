/*
 * Stands in for basic-http-client's HttpGet under its obfuscated name: a GET of a path with
 * query parameters.
 */
package com.d.a;

public class f {

	private final String path;

	private final k params;

	public f(String path, k params) {
		this.path = path;
		this.params = params;
	}

	/** The path with its query, if any. */
	public String a() {
		return params == null || params.isEmpty() ? path : path + "?" + params.b();
	}
}
