/*
 * Packs the listed files into one flat zip, copying each file's bytes into its own entry with
 * StreamUtils.
 */
package com.jalralin.baseutils.utils;

import com.jalralin.baseutils.io.stream.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Writes the existing files among paths, each under its own name, into one zip at zipPath.
     */
    public static void zip(List<String> paths, String zipPath) throws IOException {
        // Opening the output creates or truncates zipPath before any input path is checked.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            for (String path : paths) {
                File file = path != null ? new File(path) : null;
                // Null paths, missing files and directories are skipped without any error.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Entries use only the file name, so two inputs with the same name in different
                // folders collide, and ZipOutputStream rejects a duplicate entry name.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    StreamUtils.copy(in, out);
                } finally {
                    // The input is always closed, while an error during copying still propagates.
                    StreamUtils.closeQuietly(in);
                }
                out.closeEntry();
            }
        } finally {
            // Closing finishes the archive and releases zipPath even when an entry fails.
            out.close();
        }
    }
}
