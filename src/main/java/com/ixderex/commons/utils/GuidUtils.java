package com.ixderex.commons.utils;

import java.util.UUID;

public class GuidUtils {

    /**
     * Random (version 4) UUID in its lowercase 36-character form.
     */
    public static String newUUID() {
        return UUID.randomUUID().toString();
    }
}
