/*
 * Copies streams in 8 KB chunks, reads a whole stream into a string, and closes streams without
 * throwing. readString combines all three and closes its input even when reading fails.
 */
package com.jalralin.baseutils.io.stream;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Reads the stream to its end as text in the given charset and closes it.
     */
    public static String readString(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString(charset);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Blocks until read returns -1, returns the byte count, and leaves both streams open.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0L;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is dropped, so this can be called in finally blocks.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
