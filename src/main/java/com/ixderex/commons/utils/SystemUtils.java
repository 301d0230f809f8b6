package com.ixderex.commons.utils;

import android.content.Context;
import android.provider.Settings;

public class SystemUtils {

    /**
     * The device's ANDROID_ID, sent by HttpRequest as the data_device header. It may be null or
     * empty on some devices, in which case the header is left out.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
