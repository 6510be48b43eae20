/*
 * Tests resuming a draft: saving a workspace with one clip makes the home screen start the editor
 * with the restore flag and finish, and restore puts the clip back into ClipManager. The output
 * ratio is checked to survive a fresh ClipManager, and saving no clips leaves the home screen open
 * with no workspace file. ClipManager and AppDataManager are process-wide singletons shared by
 * these tests, so each test clears or replaces what it relies on before use.
 */
package com.jalralin.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.VideoEngineClip;
import com.jalralin.instashot.videoengine.VideoFileInfo;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resume an unfinished draft. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceManagerTest {

    /**
     * Builds a clip for a 3-second 320x240 video at a fixed path; the first test checks that this
     * same path comes back after restore.
     */
    private static MediaClip draftClip() {
        VideoFileInfo info = new VideoFileInfo();
        info.setPath("/sdcard/draft.mp4");
        info.setDuration(3.0);
        info.setWidth(320);
        info.setHeight(240);
        MediaClip clip = new MediaClip();
        clip.setFileInfo(info);
        return clip;
    }

    @Test
    public void savedDraftReopensTheEditorWithItsClips() {
        Application app = RuntimeEnvironment.getApplication();
        // Writing to shared storage is allowed here, as in the last test, before save and the home
        // screen run.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClipManager clips = ClipManager.getInstance(app);
        // Emptied first because the singleton may still hold clips from another test; the draft
        // must hold exactly this one clip.
        clips.clear();
        clips.addClip(draftClip());
        assertTrue(new WorkspaceManager(app).save());
        AppDataManager music = AppDataManager.getInstance(app);
        // The music clip is added only after save and the manager is then released; the count
        // checked after the home screen starts shows the clip is still there.
        music.addAudioClip(new VideoEngineClip(null));
        music.release(app);

        // setup() runs create, start and resume; with a saved draft the home screen is expected to
        // hand on to the editor instead of staying.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("Key.From.Restore.Action", false));
        assertTrue(main.isFinishing());
        // The draft keeps its music.
        assertEquals(1, music.getAudioClipCount());
        // Emptied so the audio clip does not reach other tests through the shared AppDataManager.
        music.getAudioClips().clear();

        // Clearing first makes the size check prove that restore reads the clip back from the
        // saved workspace, not from memory.
        clips.clear();
        assertTrue(new WorkspaceManager(app).restore(app));
        assertEquals(1, clips.size());
        assertEquals("/sdcard/draft.mp4", clips.getClip(0).getPath());
    }

    /** A new process starts with a new manager, which the home screen loads. */
    private static ClipManager newProcess(Application app) throws Exception {
        // Setting the static field named instance to null drops the singleton, so getInstance
        // builds a fresh manager with nothing in memory; renaming that field makes this throw
        // NoSuchFieldException.
        Field instance = ClipManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return ClipManager.getInstance(app);
    }

    @Test
    public void theOutputRatioOutlivesTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClipManager clips = newProcess(app);
        clips.addClip(draftClip());
        clips.setRatio(16 / 9.0);
        // The test relies on commitClipsFrom(0) to store the clips and ratio, since the fresh
        // manager below gets them only through loadClips.
        clips.commitClipsFrom(0);
        clips = newProcess(app);
        clips.loadClips();
        // Delta 0: the ratio 16 / 9.0 = 1.777… must come back bit for bit, not rounded.
        assertEquals(16 / 9.0, clips.getRatio(), 0);
    }

    @Test
    public void withoutDraftHomeStaysAndClearsTheWorkspace() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClipManager.getInstance(app).clear();
        WorkspaceManager workspace = new WorkspaceManager(app);
        // A draft of no clips is nothing to reopen.
        assertTrue(workspace.save());
        // Status 0 is what a save of zero clips is expected to leave.
        assertEquals(0, workspace.getStatus());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        // The file is checked absent even though save above returned true, so the home screen
        // removes a workspace with no clips.
        assertFalse(new File(app.getFilesDir(), "workspace.json").exists());
    }
}
