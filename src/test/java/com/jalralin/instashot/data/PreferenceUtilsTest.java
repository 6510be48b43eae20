package com.jalralin.instashot.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.jalralin.instashot.adapter.LocalAudioAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Values that one part of the app stores and another reads back. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theBackgroundTheRatioPanelAppliesIsWhatNewClipsStartWith() {
        // Nothing applied yet: new clips get a plain black background.
        assertEquals(-1, PreferenceUtils.getFillMode(context));
        assertEquals(0xFF000000, PreferenceUtils.getFillValue(context));

        // Stored as VideoRatioPresenter.onApply stores it; read as the gallery's ClipCreateFunction
        // and the editor's createMediaClip read it.
        PreferenceUtils.setBackgroundColor(context, 0xFF336699);
        PreferenceUtils.setBackgroundMode(context, 2);
        assertEquals(2, PreferenceUtils.getFillMode(context));
        assertEquals(2, PreferenceUtils.getDefaultFitMode(context));
        assertEquals(0xFF336699, PreferenceUtils.getFillValue(context));
        assertEquals(0xFF336699, PreferenceUtils.getDefaultBackground(context));
    }

    @Test
    public void saveFlagsAreHandedOverAndClearedAndLeavingDropsTheEditFlags() {
        // A save request goes out while needStartSave is set; the service connection clears it
        // once sent and marks a save in progress.
        assertTrue(PreferenceUtils.canStartSave(context));
        PreferenceUtils.setNeedStartSave(context, false);
        PreferenceUtils.setSaveVideoFlag(context, true);
        assertFalse(PreferenceUtils.canStartSave(context));
        assertTrue(PreferenceUtils.isSavingInProgress(context));

        // The result page clears the save state: the next save may be sent again.
        PreferenceUtils.clearSaveState(context);
        assertTrue(PreferenceUtils.canStartSave(context));
        assertFalse(PreferenceUtils.isSavingInProgress(context));

        // Leaving the editor drops the watermark flag that VideoEditPresenter reads.
        PreferenceUtils.getPreferences(context).edit().putBoolean("hasRemoveWatermark", true).apply();
        PreferenceUtils.resetState(context);
        assertFalse(PreferenceUtils.getPreferences(context).getBoolean("hasRemoveWatermark", false));
    }

    @Test
    public void savePathSourceAndRecentMusicAreReadBackWhereTheyAreUsed() {
        // The save folder: VideoCut on the external storage until the settings store another,
        // which saves, the folder picker and the clean-up at start then all use.
        String home = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoCut";
        assertEquals(home, PreferenceUtils.getSavePath(context));
        String chosen = context.getFilesDir().getAbsolutePath() + "/Movies";
        PreferenceUtils.getPreferences(context).edit().putString("savePath", chosen).apply();
        assertEquals(chosen, PreferenceUtils.getSavePath(context));
        assertEquals(chosen, PreferenceUtils.getSavedFolderPath(context));
        assertEquals(chosen, PreferenceUtils.getWorkFolder(context));

        // Where a video came from labels the player's load event.
        PreferenceUtils.setVideoSource(context, "share");
        assertEquals("share", PreferenceUtils.getVideoLoadLabel(context));

        // The music list saves its last three tracks, newest first, where a list made later reads them.
        LocalAudioAdapter first = new LocalAudioAdapter(context);
        for (String name : new String[]{"a", "b", "c", "d"}) {
            MediaItem item = new MediaItem("/music/" + name + ".mp3", 0);
            item.setName(name);
            first.addRecentMusic(item);
        }
        first.saveRecentMusic(context);
        List<MediaItem> recent = PreferenceUtils.getRecentMusic(context);
        assertEquals(3, recent.size());
        assertEquals("/music/d.mp3", recent.get(0).getPath());
        assertEquals("d", recent.get(0).getName());
        assertEquals("/music/b.mp3", recent.get(2).getPath());
    }
}
