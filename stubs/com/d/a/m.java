/*
 * Stands in for basic-http-client's RequestLogger under its obfuscated name.
 */
package com.d.a;

import java.net.HttpURLConnection;

public interface m {

	/** isLoggingEnabled(): the other methods are called only when this is true. */
	boolean a();

	/** log(message). */
	void a(String message);

	/** logRequest(connection, content): called before the request is sent. */
	void a(HttpURLConnection connection, Object content);

	/** logResponse(response). */
	void a(j response);
}
