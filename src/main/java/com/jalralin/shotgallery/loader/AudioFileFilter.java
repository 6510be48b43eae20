package com.jalralin.shotgallery.loader;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the audio files that the music list offers: existing files with a known audio
 * extension.
 */
public final class AudioFileFilter implements FileFilter {
    private static final String[] EXTENSIONS = {".mp3", ".aac", ".m4a", ".wav", ".ogg", ".flac", ".amr"};

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName().toLowerCase(Locale.ENGLISH);
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
