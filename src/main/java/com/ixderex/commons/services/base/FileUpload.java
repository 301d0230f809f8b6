/*
 * Uploads the bytes behind a Uri as the raw request body and parses the reply into T. execute
 * builds the URL and headers from HttpRequest, streams the Uri through the context's
 * ContentResolver, then hands a 200 or 412 body to HttpResponse and calls onResult. Other status
 * codes, I/O errors and unexpected throwables surface as ConnectionException, while a
 * BusinessException passes through.
 */
package com.ixderex.commons.services.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.engineerica.commons.R;
import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.exceptions.BusinessException;
import com.ixderex.commons.exceptions.ConnectionException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public abstract class FileUpload<T extends Response> extends HttpRequest<T> {
	private Uri uri;
	private String contentType;

	@Override
	public RequestError getError() {
		return new RequestError(context.getString(R.string.error), null);
	}

	public FileUpload(Uri uri, Class<T> clazz) {
		this(IxderexApplication.getInstance(), uri, clazz);
	}

	public FileUpload(Uri uri, String contentType, Class<T> clazz) {
		this(IxderexApplication.getInstance(), uri, clazz);
		// Set after delegation because the three-argument constructor takes no content type; when
		// null or empty, no Content-Type header is added.
		this.contentType = contentType;
	}

	@Deprecated
	public FileUpload(Context c, Uri uri, Class<T> clazz) {
		super(c, clazz);
		this.uri = uri;
	}

	@Override
	public T execute() throws Exception {
		URL url;
		HttpURLConnection conn = null;

		try {
			url = new URL(getServiceUrl());
			conn = (HttpURLConnection) url.openConnection();
			// Ten minutes to connect (10 × 60 × 1000 = 600000 ms); no read timeout is set here.
			conn.setConnectTimeout(10 * 60 * 1000);

			buildHeader(conn);
			if (!TextUtils.isEmpty(contentType)) {
				conn.addRequestProperty("Content-Type", contentType);
			}

			if (uri != null) {
				// Enabling output makes HttpURLConnection send POST; with a null uri no body is
				// written and the default GET is used.
				conn.setDoOutput(true);

				try (OutputStream out = conn.getOutputStream();
						InputStream in = getContext().getContentResolver().openInputStream(uri)) {

					if (in != null) {
						// available() may report 0, which would make read() never reach the end
						byte[] buffer = new byte[Math.max(in.available(), 8192)];
						int byteRead;

						while ((byteRead = in.read(buffer)) != -1) {
							out.write(buffer, 0, byteRead);
						}
					}
				}
			}

			BufferedInputStream inputStream;

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = new BufferedInputStream(conn.getInputStream());
			} else if (conn.getResponseCode() == HttpURLConnection.HTTP_PRECON_FAILED) {
				inputStream = new BufferedInputStream(conn.getErrorStream());
			} else {
				logError(conn.getErrorStream());
				// This ConnectionException is caught by the Throwable handler below, so it is
				// recorded in Crashlytics and replaced by a new ConnectionException.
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

	/**
	 * Reads the error body to a string only to log it; a null error stream is skipped.
	 */
	private void logError(InputStream es) throws IOException {
		if (es == null) {
			return;
		}

		BufferedInputStream inputStream = new BufferedInputStream(es);

		String message = HttpResponse.parseResponse(inputStream);
		Log.w("Server Error", message);
	}

	@Override
	public HashMap<String, String> getHeaderParameters() throws Exception {
		HashMap<String, String> header = super.getHeaderParameters();
		// buildHeader prefixes keys, so this goes out as the header data_upload: file.
		header.put("upload", "file");
		return header;
	}
}
