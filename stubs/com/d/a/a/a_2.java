/*
 * Stands in for basic-http-client's AndroidHttpClient under its obfuscated name: sends GET
 * requests to one base URL over HttpURLConnection.
 */
package com.d.a.a;

import com.d.a.f;
import com.d.a.j;
import com.d.a.m;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {

	private final String baseUrl;

	private int maxRetries = 1;

	private m logger;

	public a_2(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/** setMaxRetries(count): how many times a request is tried before it gives up. */
	public void a(int count) {
		maxRetries = count;
	}

	/** setRequestLogger(logger). */
	public void a(m logger) {
		this.logger = logger;
	}

	/**
	 * execute(request): the response, whatever its status, or null when no attempt reached the
	 * server.
	 */
	public j a(f request) {
		for (int attempt = 0; attempt < Math.max(1, maxRetries); attempt++) {
			try {
				return send(request);
			} catch (IOException e) {
				if (logger != null && logger.a()) {
					logger.a(e.toString());
				}
			}
		}
		return null;
	}

	private j send(f request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + request.a()).openConnection();
		try {
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(8000);
			if (logger != null && logger.a()) {
				logger.a(connection, null);
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			j response = new j(body.toString("UTF-8"));
			if (logger != null && logger.a()) {
				logger.a(response);
			}
			return response;
		} finally {
			connection.disconnect();
		}
	}
}
