package com.ixderex.commons.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixderex.commons.IxderexApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    /**
     * Whole text of an asset of the running application, read as UTF-8. A missing asset gives "",
     * so optional files such as DB_n.sql are simply skipped and JSON callers get a parse error.
     */
    public static String getAsset(String name) {
        try (InputStream in = IxderexApplication.getInstance().getAssets().open(name);
             Reader reader = new InputStreamReader(in, "UTF-8")) {
            StringBuilder text = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                text.append(buffer, 0, read);
            }
            return text.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * New empty JPEG file in the app's external pictures folder, which the FileProvider paths cover
     * (external-files-path), so it can be handed to the cropper and shared.
     */
    public static File createImageFile(Context context) throws IOException {
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile("JPEG_" + timestamp + "_", ".jpg", storageDir);
    }

    /**
     * The content resolver knows the type of content:// URIs; file:// URIs are typed by their
     * extension. Null when neither tells.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        if (mimeType == null) {
            String extension = getExtension(uri);
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return mimeType;
    }

    /**
     * Extension of the URI's last path segment without the dot, e.g. "jpg"; null when it has none.
     */
    public static String getExtension(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return TextUtils.isEmpty(extension) ? null : extension;
    }
}
