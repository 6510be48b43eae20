package com.jalralin.baseutils.utils;

import java.io.File;

public final class FileNameUtils {
    private FileNameUtils() {
    }

    /**
     * The text after the last dot of the file name, "" when it has none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
