package com.jalralin.instashot.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.mvp.presenter2.VideoEditView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Owns the clips of the project, in timeline order, and the project's output ratio. Times are
 * in µs; a clip's place on the timeline is the sum of the durations before it. The list is saved
 * to the app's files on commit and release, and loaded back from there.
 */
public final class ClipManager {
    private static final String TAG = "ClipManager";
    private static final String CLIPS_FILE = "clips.json";
    private static final String SAVED_RATIO_KEY = "SavedOutputRatio";
    private static volatile ClipManager instance;

    private final Context context;
    private final LinkedList<MediaClip> clips = new LinkedList<>();
    private MediaClip selectedClip;
    private MediaClip.ClipListener listener;
    private VideoEditView player;
    private double ratio = 1.0;
    private double originalRatio = 1.0;
    private double defaultRatio = 1.0;
    private boolean originalRatioMode = true;

    private ClipManager(Context context) {
        this.context = context;
    }

    public static ClipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipManager.class) {
                if (instance == null) {
                    instance = new ClipManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // The list.

    public LinkedList<MediaClip> getClips() {
        return clips;
    }

    public int getClipCount() {
        return clips.size();
    }

    public int size() {
        return clips.size();
    }

    /** The clip at index, or null when there is none. */
    public MediaClip getClip(int index) {
        return index >= 0 && index < clips.size() ? clips.get(index) : null;
    }

    public MediaClip getClipAt(int index) {
        return getClip(index);
    }

    public int indexOf(MediaClip clip) {
        return clips.indexOf(clip);
    }

    public void addClip(MediaClip clip) {
        clips.add(clip);
        updateTimeline();
    }

    public void addClip(int index, MediaClip clip) {
        clips.add(index, clip);
        updateTimeline();
    }

    /** Adds a newly loaded clip at the end, ready for the player. */
    public void prepareClip(MediaClip clip) {
        clip.prepare();
        addClip(clip);
    }

    public void removeClip(MediaClip clip) {
        if (clips.remove(clip)) {
            if (selectedClip == clip) {
                selectedClip = null;
            }
            updateTimeline();
        }
    }

    public void removeClip(int index) {
        MediaClip clip = getClip(index);
        if (clip != null) {
            removeClip(clip);
        }
    }

    /** Drops the clips from index on, such as those a gallery session added. */
    public void removeClipsFrom(int index) {
        while (clips.size() > Math.max(index, 0)) {
            removeClip(clips.getLast());
        }
    }

    /** Makes the clips from index on part of the project, which is then saved. */
    public void commitClipsFrom(int index) {
        for (int i = Math.max(index, 0); i < clips.size(); i++) {
            clips.get(i).update();
        }
        save();
    }

    public void moveClip(int from, int to) {
        if (getClip(from) == null || getClip(to) == null) {
            return;
        }
        clips.add(to, clips.remove(from));
        updateTimeline();
    }

    public void moveItem(int from, int to) {
        moveClip(from, to);
    }

    /** Removes every clip. */
    public void clear() {
        clips.clear();
        selectedClip = null;
    }

    // Selection.

    public MediaClip getSelectedClip() {
        return selectedClip;
    }

    public void setSelectedClip(MediaClip clip) {
        selectedClip = clip;
    }

    public void selectClip(MediaClip clip) {
        selectedClip = clip;
    }

    public void setCurrentClip(MediaClip clip) {
        selectedClip = clip;
    }

    public MediaClip getActiveClip() {
        return selectedClip;
    }

    public void setActiveClip(MediaClip clip) {
        selectedClip = clip;
    }

    public void clearSelection() {
        selectedClip = null;
    }

    // Timeline.

    public long getTotalDuration() {
        long total = 0;
        for (MediaClip clip : clips) {
            total += clip.getDuration();
        }
        return total;
    }

    /** Where clip index begins on the timeline; past the end, the total duration. */
    public long getClipStartTime(int index) {
        long start = 0;
        for (int i = 0; i < index && i < clips.size(); i++) {
            start += clips.get(i).getDuration();
        }
        return start;
    }

    public long getClipPosition(int index) {
        return getClipStartTime(index);
    }

    /** The last clip boundary before time, or 0. */
    public long findPreviousBoundary(long time) {
        long boundary = 0;
        long start = 0;
        for (MediaClip clip : clips) {
            start += clip.getDuration();
            if (start < time) {
                boundary = start;
            }
        }
        return boundary;
    }

    /** The first clip boundary after time, or the total duration. */
    public long findNextBoundary(long time) {
        long start = 0;
        for (MediaClip clip : clips) {
            start += clip.getDuration();
            if (start > time) {
                return start;
            }
        }
        return start;
    }

    public void setPlayer(VideoEditView player) {
        this.player = player;
    }

    /** Seeks the player set by setPlayer. */
    public void seekToPosition(long position) {
        if (player != null) {
            player.seekTo(position, true, true);
        }
    }

    private void updateTimeline() {
        long start = 0;
        for (int i = 0; i < clips.size(); i++) {
            MediaClip clip = clips.get(i);
            clip.setTimelineOffset(start);
            clip.setHorizontalIndex(i);
            start += clip.getDuration();
        }
    }

    // Editing one clip.

    /** Cuts clip to [start, end] of its file; false when the range is empty or outside the clip's part. */
    public boolean trimClip(MediaClip clip, long start, long end) {
        if (clip == null || start < clip.getSourceStart() || end > clip.getSourceEnd() || end <= start) {
            LogUtils.e(TAG, "trimClip failed: [" + start + ", " + end + "]");
            return false;
        }
        clip.setStartTime(start);
        clip.setEndTime(end);
        clip.clearSplitThumbnails();
        updateTimeline();
        return true;
    }

    public boolean cutClip(MediaClip clip, long start, long end) {
        return trimClip(clip, start, end);
    }

    /**
     * Splits clip at the given times of its file. The first part stays in place, the others are
     * inserted after it; each part may only be trimmed within itself. Returns the parts, or null
     * when a time does not lie inside the cut.
     */
    public List<MediaClip> splitClip(MediaClip clip, long[] positions) {
        int index = indexOf(clip);
        if (index < 0) {
            return null;
        }
        long last = clip.getStartTime();
        for (long position : positions) {
            if (position <= last || position >= clip.getEndTime()) {
                return null;
            }
            last = position;
        }
        List<MediaClip> parts = new ArrayList<>();
        parts.add(clip);
        long end = clip.getEndTime();
        long sourceEnd = clip.getSourceEnd();
        MediaClip previous = clip;
        for (long position : positions) {
            MediaClip part = clip.copy();
            part.setSourceRange(position, sourceEnd);
            part.setStartTime(position);
            part.setEndTime(end);
            previous.setSourceRange(previous.getSourceStart(), position);
            previous.setEndTime(position);
            previous.clearThumbnails();
            clips.add(index + parts.size(), part);
            parts.add(part);
            previous = part;
        }
        updateTimeline();
        return parts;
    }

    public void setClipSpeed(MediaClip clip, float speed) {
        clip.setSpeed(speed);
        updateTimeline();
    }

    /** The clip at index changed: recompute it and tell the listener. */
    public void updateClip(int index) {
        MediaClip clip = getClip(index);
        if (clip != null) {
            clip.update();
            updateTimeline();
            notifyClipsChanged();
        }
    }

    public void refreshClip(int index) {
        MediaClip clip = getClip(index);
        if (clip != null) {
            clip.refresh();
        }
    }

    /** Readies the clip at index for the player again and drops its thumbnails. */
    public void rebuildClip(int index) {
        MediaClip clip = getClip(index);
        if (clip != null) {
            clip.clearThumbnails();
            clip.prepare();
            updateTimeline();
        }
    }

    /** Gives every clip a copy of this clip's filter (the filter panel's apply-to-all). */
    public void clearFilter(MediaClip clip) {
        if (clip == null) {
            return;
        }
        for (MediaClip other : clips) {
            if (other != clip) {
                try {
                    other.setFilterProperty((jp.co.cyberagent.android.gpuimage.a.c_2) clip.getFilterProperty().clone());
                } catch (CloneNotSupportedException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /** Sets the volume of every clip. */
    public void setVolume(float volume) {
        for (MediaClip clip : clips) {
            clip.setVolume(volume);
        }
    }

    /** The first thumbnail of the selected clip, or of the first clip. */
    public Bitmap getPreviewSource() {
        MediaClip clip = selectedClip != null ? selectedClip : getClip(0);
        return clip != null ? clip.getThumbnail(0) : null;
    }

    // The output ratio. The screens name it ratio, video ratio, display ratio or speed.

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getVideoRatio() {
        return ratio;
    }

    public void setVideoRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getDisplayRatio() {
        return ratio;
    }

    public void setDisplayRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getOutputRatio() {
        return ratio;
    }

    public double getSpeed() {
        return ratio;
    }

    public void setSpeed(double ratio) {
        this.ratio = ratio;
    }

    public void setSpeedValue(double ratio) {
        this.ratio = ratio;
    }

    /** Sets the output ratio and draws every clip into it. */
    public void applySpeed(float ratio) {
        this.ratio = ratio;
        for (MediaClip clip : clips) {
            clip.setRatio(ratio);
            clip.update();
        }
    }

    /** Width / height of the first clip, which the original-ratio mode follows. */
    public double getOriginalModeRatio() {
        return originalRatio;
    }

    public void setOriginalModeRatio(double ratio) {
        originalRatio = ratio;
    }

    public void setOriginalRatio(double ratio) {
        originalRatio = ratio;
    }

    public boolean isOriginalMode() {
        return originalRatioMode;
    }

    public void setOriginalRatioMode(boolean originalMode) {
        originalRatioMode = originalMode;
    }

    public double getDefaultRatio() {
        return defaultRatio;
    }

    public void setDefaultRatio(double ratio) {
        defaultRatio = ratio;
    }

    public void setDefaultSpeed(double ratio) {
        defaultRatio = ratio;
    }

    // Playback speeds of the clips.

    public double getMaxSpeed() {
        double max = 1.0;
        for (MediaClip clip : clips) {
            max = Math.max(max, clip.getSpeed());
        }
        return max;
    }

    public boolean hasSpeedChange() {
        for (MediaClip clip : clips) {
            if (clip.getSpeed() != 1.0f) {
                return true;
            }
        }
        return false;
    }

    // Listener.

    public void setClipListener(MediaClip.ClipListener listener) {
        this.listener = listener;
    }

    public void setListener(MediaClip.ClipListener listener) {
        this.listener = listener;
    }

    public void notifyClipsChanged() {
        if (listener != null) {
            listener.onClipsChanged();
        }
    }

    // Saving and loading.

    /** Readies every clip for the player after a load. */
    public void prepareRestore() {
        for (MediaClip clip : clips) {
            clip.prepare();
        }
        updateTimeline();
    }

    /** Saves the clips and drops their thumbnails. */
    public void release() {
        save();
        for (MediaClip clip : clips) {
            clip.clearThumbnails();
        }
    }

    public void load(Context context) {
        loadClips();
    }

    /**
     * Replaces the clips and the output ratio with the saved ones, when there are saved ones. The
     * clip objects held now, which the player shows, take the saved clips in order.
     */
    public void loadClips() {
        File file = new File(context.getFilesDir(), CLIPS_FILE);
        if (!file.isFile()) {
            return;
        }
        Iterator<MediaClip> held = new ArrayList<>(clips).iterator();
        Gson gson = new GsonBuilder().registerTypeAdapter(MediaClip.class,
                (InstanceCreator<MediaClip>) type -> held.hasNext() ? held.next() : new MediaClip()).create();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            List<MediaClip> saved = gson.fromJson(reader, new TypeToken<List<MediaClip>>() {
            }.getType());
            if (saved == null) {
                return;
            }
            clips.clear();
            selectedClip = null;
            for (MediaClip clip : saved) {
                clip.initTransient();
                clip.update();
                clips.add(clip);
            }
            ratio = Double.longBitsToDouble(PreferenceUtils.getPreferences(context)
                    .getLong(SAVED_RATIO_KEY, Double.doubleToLongBits(1.0)));
            updateTimeline();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "loadClips failed: " + e);
        }
    }

    private void save() {
        // The output ratio at this save, which a load puts back.
        PreferenceUtils.getPreferences(context).edit()
                .putLong(SAVED_RATIO_KEY, Double.doubleToLongBits(ratio)).apply();
        File file = new File(context.getFilesDir(), CLIPS_FILE);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(clips, writer);
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "save failed: " + e);
        }
    }
}
