/*
 * Sends getBody as a UTF-8 JSON POST and parses a 200 or 412 reply into T through HttpResponse,
 * then calls onResult. Other status codes and failures become ConnectionException, while a
 * BusinessException raised while building the result is rethrown as is.
 */
package com.ixderex.commons.services.base;

import android.content.Context;

import com.android.engineerica.commons.R;
import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.exceptions.ConnectionException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class PostRequest<T extends Response> extends HttpRequest<T> {
	public PostRequest(Class<T> clazz) {
		super(IxderexApplication.getInstance(), clazz);
	}

	@Deprecated
	public PostRequest(Context c, Class<T> clazz) {
		super(c, clazz);
	}

	@Override
	public T execute() throws Exception {
		URL url;
		HttpURLConnection conn = null;

		try {
			url = new URL(getServiceUrl());
			conn = (HttpURLConnection) url.openConnection();
			// Enabling output makes HttpURLConnection switch the method to POST once the body
			// stream is opened.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);

			buildHeader(conn);

			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

			// The body must be fully written and closed before the response code is read; a null
			// body throws here and surfaces as ConnectionException.
			writer.write(this.getBody());
			writer.flush();
			writer.close();
			os.close();

			BufferedInputStream inputStream;

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = new BufferedInputStream(conn.getInputStream());
			} else if (conn.getResponseCode() == HttpURLConnection.HTTP_PRECON_FAILED) {
				inputStream = new BufferedInputStream(conn.getErrorStream());
			} else {
				// Caught by the Throwable handler below, so it is recorded in Crashlytics before a
				// new ConnectionException is thrown.
				throw new ConnectionException();
			}

			this.result = new HttpResponse<T>(inputStream, this).getResult();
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

	protected abstract String getBody() throws Exception;

	@Override
	public RequestError getError() {
		return new RequestError(context.getString(R.string.error), null);
	}
}
