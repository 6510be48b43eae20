/*
 * Saves the project's clips from ClipManager as a JSON list, written with Gson to workspace.json
 * in the app's files folder. getStatus and restore each parse the file again through read, which
 * gives null for a missing, unreadable or malformed file, so both then report no draft. restore
 * replaces the project's clips with the saved ones. clearWorkspace also empties the clips and the
 * music.
 */
package com.jalralin.workspace;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the draft as the JSON list of the project's clips in the app's files.
 */
public class WorkspaceManager implements Workspace {
    private static final String TAG = "WorkspaceManager";
    private static final String FILE_NAME = "workspace.json";

    private final Context context;
    private final File file;

    public WorkspaceManager(Context context) {
        this.context = context.getApplicationContext();
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    @Override
    public boolean save() {
        // Gson writes a copy of the clip list rather than the manager's own list object.
        List<MediaClip> clips = new ArrayList<>(ClipManager.getInstance(context).getClips());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(clips, writer);
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "save failed: " + e);
            return false;
        }
    }

    @Override
    public void clear() {
        // The result of delete is ignored, so clearing when there is no file is not an error.
        file.delete();
    }

    /** Drops the draft and empties the project, so the next one starts with no clips and no music. */
    public void clearWorkspace() {
        clear();
        ClipManager clipManager = ClipManager.getInstance(context);
        clipManager.clear();
        clipManager.commitClipsFrom(0);
        AppDataManager music = AppDataManager.getInstance(context);
        music.getAudioClips().clear();
        music.release(context);
    }

    @Override
    public int getStatus() {
        List<MediaClip> clips = read();
        // A file holding an empty list counts as no draft, the same as a missing file.
        return clips != null && !clips.isEmpty() ? 1 : 0;
    }

    @Override
    public boolean restore(Context context) {
        List<MediaClip> clips = read();
        if (clips == null || clips.isEmpty()) {
            return false;
        }
        ClipManager clipManager = ClipManager.getInstance(context);
        clipManager.clear();
        // Clips are re-added in file order, and update is called on each one before it joins the
        // manager.
        for (MediaClip clip : clips) {
            clip.update();
            clipManager.addClip(clip);
        }
        return true;
    }

    private List<MediaClip> read() {
        // isFile is false for a missing path and for a folder, and both cases count as no draft.
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            // The anonymous TypeToken carries List<MediaClip>, so Gson builds MediaClip elements
            // rather than maps. A file holding only JSON null returns null here.
            return new Gson().fromJson(reader, new TypeToken<List<MediaClip>>() {
            }.getType());
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "read failed: " + e);
            return null;
        }
    }
}
