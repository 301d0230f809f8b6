/*
 * Reads an input stream to its end into memory and returns two separate in-memory streams over the
 * same bytes, so the content can be read twice, for example once to inspect it and once to parse
 * it.
 */
package com.ixderex.commons.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static InputStream[] clone(InputStream in) throws IOException {
        int nRead;
        byte[] data = new byte[8192];

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        // Copies at most 8192 bytes per read until read returns -1. For example, a 20,000-byte
        // stream may arrive as 8192, 8192 and 3616 bytes. The source stream is left open.
        while ((nRead = in.read(data)) > -1) {
            buffer.write(data, 0, nRead);
        }
        buffer.flush();
        // Each toByteArray call makes its own copy, so the two streams keep separate read
        // positions.
        return new InputStream[]{
                new ByteArrayInputStream(buffer.toByteArray()),
                new ByteArrayInputStream(buffer.toByteArray())
        };
    }
}
