package com.ixderex.conferencetrackerattendees.media.compression;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.ixderex.commons.IxderexApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shrinks media before upload. A null result means: upload the original file.
 */
public class MediaController {

    /**
     * Longest side of an uploaded picture, in pixels.
     */
    private static final int MAX_IMAGE_SIZE = 1920;

    private static final int JPEG_QUALITY = 85;

    private static MediaController instance;

    public static synchronized MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    private MediaController() {
    }

    /**
     * Videos are uploaded as they are.
     */
    public File convertVideo(Uri uri) {
        return null;
    }

    /**
     * Re-encodes the picture as a JPEG whose longest side is at most {@link #MAX_IMAGE_SIZE}, in
     * the cache folder (shared through MyFileProvider). Null when the picture cannot be read.
     */
    public File convertImage(Uri uri) {
        Context context = IxderexApplication.getInstance();
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }

            // Decode at the largest power-of-two reduction that still covers the bound, then
            // scale the rest of the way.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            while (longest / (options.inSampleSize * 2) >= MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }

            Matrix matrix = new Matrix();
            float scale = Math.min(1f, (float) MAX_IMAGE_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            matrix.postScale(scale, scale);
            // JPEG re-encoding drops the EXIF data, so the camera's orientation is applied to the
            // pixels.
            try (InputStream in = resolver.openInputStream(uri)) {
                matrix.postRotate(rotationOf(new ExifInterface(in)));
            } catch (IOException e) {
                // No readable EXIF data: keep the picture as decoded.
            }
            Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            File file = File.createTempFile("upload_", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                converted.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private static int rotationOf(ExifInterface exif) {
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
