package com.jalralin.instashot.export;

import android.content.Context;

import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.VideoEngineClip;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.videoengine.ExportInfo;

import java.util.List;

/**
 * Builds the ExportInfo of a save from the clips and the music, and stores it where the result
 * page and the save service read it. The overlay items are drawn by the encoder, which this
 * build does not have (see stubs/), so they are not passed on.
 */
public final class VideoExporter {
    private final Context context;
    private final ClipManager clipManager;
    private final AppDataManager dataManager;
    private String outputPath;
    private int width;
    private int height;
    private int bitRate;

    public VideoExporter(Context context, ClipManager clipManager, AppDataManager dataManager, List<?> items) {
        this.context = context;
        this.clipManager = clipManager;
        this.dataManager = dataManager;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * In kbit/s.
     */
    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * The saved file is outputPath; the encoder's temporary streams sit beside it. The file size
     * is estimated from the duration and the video plus 128 kbit/s of audio. A new export is to be
     * started by the save service, so the start flag is set again.
     */
    public ExportInfo build() {
        ExportInfo info = new ExportInfo();
        info.outputPath = outputPath;
        info.savePath = outputPath;
        info.tempVideoPath = outputPath;
        info.tempFilePath = outputPath + ".tmp";
        info.width = width;
        info.height = height;
        info.bitRate = bitRate;
        info.duration = clipManager.getTotalDuration();
        info.fileSize = info.duration * (bitRate + 128) * 1000L / 8L / 1000000L;
        for (MediaClip clip : clipManager.getClips()) {
            info.videoPaths.add(clip.getFileInfo().getPath());
        }
        for (VideoEngineClip clip : dataManager.getAudioClips()) {
            info.audioPaths.add(clip.path);
        }
        PreferenceUtils.setExportInfo(context, info);
        PreferenceUtils.setNeedStartSave(context, true);
        return info;
    }
}
