/*
 * Exposes app files through a FileProvider under a fixed authority, with a helper that passes that
 * authority to getUriForFile.
 */
package com.ixderex.conferencetrackerattendees.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Custom FileProvider
 */
public class MyFileProvider extends FileProvider {

    /**
     * This value must match the authority declared for the provider in the manifest, or
     * getUriForFile throws.
     */
    public static final String AUTHORITY = "com.ixderex.conferencetrackerattendees.utils.MyFileProvider";

    public MyFileProvider() {
        super();
    }

    public static Uri getUriForFile(Context context, File file) {
        return getUriForFile(context, AUTHORITY, file);
    }
}
