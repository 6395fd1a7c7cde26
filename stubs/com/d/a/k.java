/*
 * Stands in for basic-http-client's ParameterMap under its obfuscated name: query parameters in
 * the order they were added.
 */
package com.d.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class k extends LinkedHashMap<String, String> {

	/** add(name, value): returns this map for chaining. */
	public k a(String name, String value) {
		put(name, value);
		return this;
	}

	/**
	 * The parameters as a URL query ("a=1&b=2"), each name and value URL-encoded.
	 */
	String b() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
