/*
 * Reads a response body to text and, when non-empty, builds the request's result class from it by
 * reflection, keeping the raw JSON for caching.
 */
package com.ixderex.commons.services.base;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class HttpResponse<T extends Response> {
	private T result;
	private String jsonString;

	public HttpResponse(InputStream is, HttpRequest<T> request) throws Throwable {
		try {
			jsonString = parseResponse(is);
			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject jsonObject = new JSONObject(jsonString);
				try {
					// getConstructor matches parameter types exactly, so this needs a constructor
					// declared with the request's concrete class; otherwise the JSONObject-only
					// one is used.
					result = request.clazz.getConstructor(JSONObject.class, request.getClass()).newInstance(jsonObject, request);
				} catch (NoSuchMethodException e) {
					result = request.clazz.getConstructor(JSONObject.class).newInstance(jsonObject);
				}
			}
		} catch (InvocationTargetException ite) {
			// Unwraps the constructor's own exception, so a BusinessException thrown while
			// building the result reaches execute unchanged.
			throw ite.getCause();
		}
	}

	public static String parseResponse(InputStream is) throws IOException {
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder(is.available());
			String line = null;

			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so multi-line bodies are joined without separators.
				sb.append(line);
			}

			return sb.toString();
		} finally {
			reader.close();
			is.close();
		}
	}

	public T getResult() {
		return this.result;
	}

	public String getJsonString() {
		return jsonString;
	}
}
