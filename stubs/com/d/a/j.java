/*
 * Stands in for basic-http-client's HttpResponse under its obfuscated name: the body of a
 * finished request.
 */
package com.d.a;

public class j {

	private final String body;

	public j(String body) {
		this.body = body;
	}

	/** getBodyAsString(). */
	public String d() {
		return body;
	}
}
