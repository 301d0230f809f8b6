/*
 * Performs a JSON GET whose parsed result may come from HttpRequestCache instead of the network.
 * execute first asks fetchFromCache; only on a miss does it connect, accept a 200 or 412 body with
 * the exact JSON content type, parse it through HttpResponse and, when caching is on, store the
 * raw JSON. Either way the result is saved and passed to onResult.
 */
package com.ixderex.commons.services.base;

import android.content.Context;

import com.android.engineerica.commons.R;
import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.exceptions.ConnectionException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class GetRequest<T extends Response> extends HttpRequest<T> {
	public GetRequest(Class<T> clazz) {
		this(IxderexApplication.getInstance(), clazz);
	}

	@Deprecated
	public GetRequest(Context c, Class<T> clazz) {
		super(c, clazz);
	}

	@Override
	public T execute() throws Exception {
		URL url;
		HttpURLConnection conn = null;
		String serviceUrl = getServiceUrl();
		HttpResponse<T> response;

		try {
			// A non-null response here means a cached entry parsed successfully, so the network
			// step is skipped.
			response = fetchFromCache();

			if (response == null) {
				url = new URL(serviceUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");

				conn.setRequestProperty("Content-Type", "application/json");
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);

				buildHeader(conn);

				BufferedInputStream inputStream;

				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = new BufferedInputStream(conn.getInputStream());
				} else if (conn.getResponseCode() == HttpURLConnection.HTTP_PRECON_FAILED) {
					inputStream = new BufferedInputStream(conn.getErrorStream());
				} else {
					throw new ConnectionException();
				}

				String contentType = conn.getHeaderField("Content-Type");
				// Compared case-insensitively but otherwise exactly, so application/json without
				// the charset parameter ends as a ConnectionException.
				if (!contentType.equalsIgnoreCase("application/json; charset=utf-8")) {
					throw new ConnectionException();
				}

				response = new HttpResponse<T>(inputStream, this);
				conn.disconnect();

				if (isCachingEnabled()) {
					// Stored only after parsing succeeded, so a body the response class cannot
					// build is never cached; 412 bodies are cached like 200 ones.
					HttpRequestCache.store(this, response.getJsonString());
				}
			}

			this.result = response.getResult();
			onResult(result);
		} catch (BusinessException e) {
			throw e;
		} catch (IOException e) {
			throw new ConnectionException();
		} catch (Throwable t) {
			FirebaseCrashlytics.getInstance().recordException(t);
			throw new ConnectionException();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return this.result;
	}

	/**
	 * Returns null, sending execute to the network, when caching is off, nothing is stored, or the
	 * stored JSON fails to parse.
	 */
	private HttpResponse<T> fetchFromCache() {
		if (!isCachingEnabled()) {
			return null;
		}

		InputStream inputStream = HttpRequestCache.fetch(this);
		if (inputStream == null) {
			return null;
		}

		try {
			return new HttpResponse<T>(inputStream, this);
		} catch (Throwable t) {
			return null;
		}
	}

	@Override
	public RequestError getError() {
		return new RequestError(context.getString(R.string.error), null);
	}
}
