package com.jalralin.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void timesShowAsMinutesThenHoursAndSaveSizesRoundAsTheQualityPanelCountsThem() {
        // Microseconds, cut to whole seconds.
        assertEquals("00:00", ScreenUtils.formatTime(999999L));
        assertEquals("01:23", ScreenUtils.formatTime(83000000L));
        assertEquals("59:59", ScreenUtils.formatTime(3599999999L));
        assertEquals("1:02:03", ScreenUtils.formatTime(3723000000L));

        // Frame sides: to the nearest even number, or up to a multiple of 8 under the new rule.
        assertEquals(720, ScreenUtils.roundDimension(719.4));
        assertEquals(1280, ScreenUtils.roundDimension(1279.0));
        assertEquals(1144, ScreenUtils.alignDimension(1138.0));
        assertEquals(1144, ScreenUtils.alignDimension(1144.0));
    }

    @Test
    public void jobFilesHaveTheirOwnFoldersAndNewFilesNeverTakeAnExistingName() throws Exception {
        // Picked-video copies and temp files under the cache, each folder made when first asked.
        assertEquals(new File(context.getCacheDir(), "import").getAbsolutePath(), ScreenUtils.getCacheFolder(context));
        assertEquals(new File(context.getCacheDir(), "temp").getAbsolutePath(), ScreenUtils.getTempFolder(context));
        File music = new File(ScreenUtils.getMusicFolder(context));
        assertTrue(music.isDirectory());
        assertEquals("music", music.getName());
        assertTrue(new File(ScreenUtils.getTempFolder(context)).isDirectory());
        // Log archives are zipped next to the logs, which the clean-up at start empties of zips.
        assertEquals(ScreenUtils.getLogFolder(context), ScreenUtils.getZipFolder(context));

        // A name taken in the same second gets "_1" before the extension.
        String prefix = ScreenUtils.getTempFolder(context) + "/Video Cut_";
        for (int attempt = 0; ; attempt++) {
            String first = ScreenUtils.createFileName(prefix, ".mp4");
            assertTrue(first.startsWith(prefix) && first.endsWith(".mp4"));
            assertTrue(new File(first).createNewFile());
            String second = ScreenUtils.createFileName(prefix, ".mp4");
            if (second.length() == first.length() && attempt < 3) {
                continue; // the clock passed into the next second between the two names
            }
            assertEquals(first.substring(0, first.length() - 4) + "_1.mp4", second);
            break;
        }
    }
}
