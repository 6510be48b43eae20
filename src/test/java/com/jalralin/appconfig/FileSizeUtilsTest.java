/*
 * Checks that FileSizeUtils.deleteFiles removes only the plain files its filter accepts unless
 * folders are asked for, and that isValidPath creates a save folder or rejects one that cannot
 * exist. It also checks that getFolderName returns the last part of a path.
 */
package com.jalralin.appconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FilenameFilter;

@RunWith(RobolectricTestRunner.class)
public class FileSizeUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Makes the parent folders and then an empty file, and fails if the file already existed.
     */
    private static File file(File dir, String name) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void cleanUpDeletesWhatTheFilterNamesAndFoldersOnlyWhenAsked() throws Exception {
        File dir = new File(context.getCacheDir(), "work");
        File zip = file(dir, "log.zip");
        File text = file(dir, "notes.txt");
        File inTemp = file(new File(dir, ".instashot_tmp_1"), "frame.zip");

        // A filter picks the plain files; folders stay even when their name matches.
        FilenameFilter leftovers = (d, name) -> name.endsWith(".zip") || name.startsWith(".instashot_tmp_");
        // With folders off, the folder .instashot_tmp_1 and its frame.zip stay, even though both
        // names match. notes.txt matches neither rule.
        FileSizeUtils.deleteFiles(context, dir.getPath(), leftovers, false);
        assertFalse(zip.exists());
        assertTrue(text.exists());
        assertTrue(inTemp.exists());

        // With folders, a matching folder goes with all it holds.
        FileSizeUtils.deleteFiles(context, dir.getPath(), leftovers, true);
        // With folders on, the matching folder is removed together with the file inside it.
        assertFalse(inTemp.getParentFile().exists());
        assertTrue(text.exists());

        // No filter: every plain file goes; a missing folder is no error.
        File kept = new File(dir, "kept");
        assertTrue(kept.mkdir());
        // A null filter with folders off removes every plain file but leaves the folder kept.
        FileSizeUtils.deleteFiles(context, dir.getPath(), null, false);
        assertFalse(text.exists());
        assertTrue(kept.exists());
        // Passes if no exception is thrown for a folder that does not exist.
        FileSizeUtils.deleteFiles(context, new File(dir, "missing").getPath(), null, true);
    }

    @Test
    public void aSaveFolderMustBeWritableAndFoldersAreNamedByTheirLastPart() throws Exception {
        File fresh = new File(context.getFilesDir(), "a/b/Movies");
        // isValidPath creates the missing folders a/b/Movies and returns true.
        assertTrue(FileSizeUtils.isValidPath(fresh.getPath()));
        assertTrue(fresh.isDirectory());
        File plain = file(context.getFilesDir(), "plain.txt");
        // A folder cannot be made under a plain file, so the path is rejected. The empty path on
        // the next line is rejected as well.
        assertFalse(FileSizeUtils.isValidPath(new File(plain, "under").getPath()));
        assertFalse(FileSizeUtils.isValidPath(""));

        assertEquals("Camera", FileSizeUtils.getFolderName("/storage/DCIM/Camera"));
        // A trailing slash is ignored when the last part is taken.
        assertEquals("Camera", FileSizeUtils.getFolderName("/storage/DCIM/Camera/"));

    }
}
