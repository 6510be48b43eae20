/*
 * Builds two real files in the app's cache folder and zips them along with a path to a file that
 * does not exist and a null entry. It then reads the archive back with ZipFile to check which
 * entries were written, in what order and at what size.
 */
package com.jalralin.baseutils.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Test
    public void crashLogsAreZippedEachUnderItsNameAndMissingOnesLeftOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "logs");
        dir.mkdirs();
        File log = new File(dir, "app.log");
        Files.write(log.toPath(), "started".getBytes(StandardCharsets.UTF_8));
        File crash = new File(dir, "native.dmp");
        Files.write(crash.toPath(), new byte[]{1, 2, 3});
        File zip = new File(dir, ".log.zip");

        // The input mixes an existing file, a missing one, null and another existing file; the
        // expected names show both bad entries are skipped without failing the zip, and the rest
        // keep their order.
        ZipUtils.zip(Arrays.asList(log.getPath(), new File(dir, "gone.log").getPath(), null, crash.getPath()),
                zip.getPath());

        try (ZipFile archive = new ZipFile(zip)) {
            List<String> names = new ArrayList<>();
            for (ZipEntry entry : Collections.list(archive.entries())) {
                names.add(entry.getName());
            }
            assertEquals(Arrays.asList("app.log", "native.dmp"), names);
            // A size of 3 matches the three bytes written, so binary content is stored whole under
            // the bare file name, without its folder.
            assertEquals(3L, archive.getEntry("native.dmp").getSize());
        }
    }
}
