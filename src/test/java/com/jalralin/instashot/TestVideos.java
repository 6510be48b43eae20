package com.jalralin.instashot;

import android.content.Context;

import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.shotgallery.GalleryTestFiles;

import java.io.File;
import java.io.IOException;

/** Writes small MP4 files (a movie header and one video track) and loads them as project clips. */
final class TestVideos {
    private TestVideos() {
    }

    static File writeMp4(File file, long durationMs, int width, int height) throws IOException {
        return GalleryTestFiles.writeMp4(file, durationMs / 1000.0, width, height, true);
    }

    /** Makes the project hold just one clip of the given length, read from a new MP4 file. */
    static MediaClip loadProjectClip(Context context, String name, long durationMs) throws IOException {
        File file = writeMp4(new File(context.getCacheDir(), name), durationMs, 320, 240);
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(file.getPath());
        if (VideoEditor.getVideoInfo(context, file.getPath(), info) != 1) {
            throw new IOException("not read as video: " + file);
        }
        MediaClip clip = new MediaClip();
        clip.setFileInfo(info);
        clip.update();
        ClipManager clipManager = ClipManager.getInstance(context);
        clipManager.clear();
        clipManager.prepareClip(clip);
        return clip;
    }
}
