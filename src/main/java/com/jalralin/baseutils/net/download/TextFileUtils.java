package com.jalralin.baseutils.net.download;

import com.jalralin.baseutils.io.stream.StreamUtils;
import com.jalralin.baseutils.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class TextFileUtils {
    private TextFileUtils() {
    }

    /**
     * The whole file as text, or null if it can't be read.
     */
    public static String readText(File file, String charset) {
        try {
            return readText(new FileInputStream(file), charset);
        } catch (IOException e) {
            LogUtils.warn("TextFileUtils", "read " + file + " failed", e);
            return null;
        }
    }

    /**
     * The rest of the stream as text, or null if it can't be read. The stream is closed.
     */
    public static String readText(InputStream in, String charset) {
        try {
            return StreamUtils.readString(in, charset);
        } catch (IOException e) {
            LogUtils.warn("TextFileUtils", "read stream failed", e);
            return null;
        }
    }
}
