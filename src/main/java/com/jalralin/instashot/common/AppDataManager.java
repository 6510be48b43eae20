package com.jalralin.instashot.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.videoengine.ClipSegment;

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
 * Owns the music clips of the project. Each added clip gets a clip index of its own on the
 * player's audio track, so the player can tell the clips apart. The clips are saved to the app's
 * files on release and read back by initData.
 */
public final class AppDataManager {
    private static final String TAG = "AppDataManager";
    private static final String AUDIO_FILE = "audio_clips.json";
    private static volatile AppDataManager instance;

    private final Context context;
    private final List<VideoEngineClip> audioClips = new ArrayList<>();
    private int nextClipIndex;

    private AppDataManager(Context context) {
        this.context = context;
    }

    public static AppDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDataManager.class) {
                if (instance == null) {
                    instance = new AppDataManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static AppDataManager getAppDataManager(Context context) {
        return getInstance(context);
    }

    public List<VideoEngineClip> getAudioClips() {
        return audioClips;
    }

    public List<VideoEngineClip> getItems() {
        return audioClips;
    }

    public int getAudioClipCount() {
        return audioClips.size();
    }

    /** The clip at index, or null when there is none. */
    public VideoEngineClip getAudioClip(int index) {
        return index >= 0 && index < audioClips.size() ? audioClips.get(index) : null;
    }

    public VideoEngineClip getMusicClip(int index) {
        return getAudioClip(index);
    }

    /** The clips that play at time (µs). */
    public List<VideoEngineClip> getAudioClipsAt(long time) {
        List<VideoEngineClip> result = new ArrayList<>();
        for (VideoEngineClip clip : audioClips) {
            if (clip.startTime <= time && time < clip.startTime + clip.getDuration()) {
                result.add(clip);
            }
        }
        return result;
    }

    public void addAudioClip(VideoEngineClip clip) {
        clip.trackIndex = 0;
        clip.clipIndex = nextClipIndex++;
        audioClips.add(clip);
    }

    /** Puts the values of clip into the clip at index, which keeps its place on track and player. */
    public void setAudioClip(ClipSegment clip, int index) {
        VideoEngineClip target = getAudioClip(index);
        if (target == null || clip == null) {
            return;
        }
        int row = target.row;
        int column = target.column;
        int trackIndex = target.trackIndex;
        int clipIndex = target.clipIndex;
        target.copyFrom(clip);
        target.row = row;
        target.column = column;
        target.trackIndex = trackIndex;
        target.clipIndex = clipIndex;
    }

    public void removeAudioClip(int index) {
        if (index >= 0 && index < audioClips.size()) {
            audioClips.remove(index);
        }
    }

    /** True when every clip's file is there. */
    public boolean hasValidClips() {
        for (VideoEngineClip clip : audioClips) {
            if (clip.path == null || !new File(clip.path).isFile()) {
                return false;
            }
        }
        return true;
    }

    /** Reads back the saved clips, when there are saved ones. */
    public void initData() {
        File file = new File(context.getFilesDir(), AUDIO_FILE);
        if (!file.isFile()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            List<VideoEngineClip> saved = new Gson().fromJson(reader, new TypeToken<List<VideoEngineClip>>() {
            }.getType());
            if (saved != null) {
                audioClips.clear();
                audioClips.addAll(saved);
                for (VideoEngineClip clip : saved) {
                    nextClipIndex = Math.max(nextClipIndex, clip.clipIndex + 1);
                }
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "initData failed: " + e);
        }
    }

    /** Saves the clips. */
    public void release(Context context) {
        File file = new File(context.getFilesDir(), AUDIO_FILE);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(audioClips, writer);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "release failed: " + e);
        }
    }
}
