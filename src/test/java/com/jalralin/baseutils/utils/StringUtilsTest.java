package com.jalralin.baseutils.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void trackNamesImageUrisAndDownloadUrlsAreMadeAsTheirScreensUseThem() {
        // Music tracks and audio clips are titled by their file name without the extension.
        assertEquals("My Song", StringUtils.extractBetween(File.separator, "/music/a.b/My Song.mp3", "."));
        assertEquals("noext", StringUtils.extractBetween(File.separator, "/music/noext", "."));

        // Store art: a bare name is an asset of the app, anything with a scheme is loaded as is.
        assertEquals("file:///android_asset/album/cover.jpg", StringUtils.toImageUri("album/cover.jpg"));
        assertEquals("http://127.0.0.1/cover.jpg", StringUtils.toImageUri("http://127.0.0.1/cover.jpg"));

        // Download addresses: spaces and other letters are escaped, separators and escapes kept.
        assertEquals("http://127.0.0.1:8/a%20b/caf%C3%A9.mp3?x=1&y=%20",
                StringUtils.encodeUrl("http://127.0.0.1:8/a b/caf\u00e9.mp3?x=1&y=%20"));
    }
}
