/*
 * Uploads a local file by HTTP PUT to a destination URL, converting images and videos first.
 * upload picks the conversion from the detected MIME type, points file at the converted copy when
 * one is made, and streams the content into the request body. Any status other than 200 is a
 * failure, and every error raised inside the request, that one included, reaches the caller
 * wrapped in AmazonException.
 */
package com.ixderex.conferencetrackerattendees.services.actions;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixderex.commons.exceptions.ConnectionException;
import com.ixderex.commons.services.base.HttpResponse;
import com.ixderex.commons.utils.FileUtils;
import com.ixderex.conferencetrackerattendees.media.compression.MediaController;
import com.ixderex.conferencetrackerattendees.utils.MyFileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AwsFileUpload {
    private String destination;
    /**
     * upload replaces this with the converted file's URI, so a second call starts from the
     * converted copy.
     */
    private Uri file;
    private String contentType;

    public AwsFileUpload(String destination, Uri file, String contentType) {
        this.destination = destination;
        this.file = file;
        this.contentType = contentType;
    }

    public void upload(Context context) throws Exception {
        String mimeType = FileUtils.getMimeType(context, file);
        File converted = null;

        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.startsWith("video")) {
                converted = MediaController.getInstance().convertVideo(file);
            } else if (mimeType.startsWith("image")) {
                converted = MediaController.getInstance().convertImage(file);
            }
        }

        if (converted != null) {
            // Non-media files, an empty MIME type, or a conversion that returns null leave the
            // original URI in place.
            file = MyFileProvider.getUriForFile(context, converted);
        }

        HttpURLConnection connection = null;
        try {
            URL url = new URL(destination);
            connection = (HttpURLConnection) url.openConnection();
            // Ten minutes (600000 ms) to establish the connection; no read timeout is set here.
            connection.setConnectTimeout(10 * 60 * 1000);
            connection.setRequestMethod("PUT");
            // The header uses the type passed to the constructor; the detected MIME type only
            // chooses the conversion.
            connection.addRequestProperty("Content-Type", contentType);
            connection.setDoOutput(true);

            OutputStream out = connection.getOutputStream();

            InputStream is = context.getContentResolver().openInputStream(file);
            if (is != null) {
                try {
                    // a zero-length buffer would make read() return 0 forever
                    byte[] buffer = new byte[Math.max(is.available(), 8192)];
                    int read;
                    // The buffer holds at least 8192 bytes, or the whole reported available count
                    // if that is larger: 0 available gives 8192, and 5 MB available gives a 5 MB
                    // buffer.
                    while ((read = is.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    is.close();
                }
            }

            if (connection.getResponseCode() != 200) {
                logError(connection.getErrorStream());
                throw new ConnectionException();
            }

            InputStream response = new BufferedInputStream(connection.getInputStream());

        } catch (Throwable e) {
            throw new AmazonException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void logError(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return;
        }

        BufferedInputStream stream = new BufferedInputStream(inputStream);
        Log.w("Server Error", HttpResponse.parseResponse(stream));
    }

    /**
     * Only AwsFileUpload can create it because the constructor is private; the underlying failure
     * is kept as the cause.
     */
    public class AmazonException extends Exception {
        private AmazonException(Throwable cause) {
            super(cause);
        }
    }
}
