package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.track.clip.ClipItemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the clips that the clips seek bar shows, turns them into thumbnail cells for it and loads
 * the thumbnails. The bar's scale is the timeline's: one second of the edited video spans as many
 * pixels here as on the tracks. It also drives the bar for the edit screen (SeekBarListener).
 */
public final class WidgetManager implements HorizontalClipsSeekBar.SeekBarListener {
    /** Length of timeline one full thumbnail covers, µs. */
    private static final long FRAME_DURATION = 3000000L;
    private static WidgetManager instance;
    private final Context context;
    private final List<MediaClip> clips = new ArrayList<>();
    private final HorizontalClipsCache cache;
    private HorizontalClipsSeekBar seekBar;
    private int selectedIndex = -1;

    private WidgetManager() {
        context = InstashotApplication.getAppContext();
        cache = new HorizontalClipsCache(context, this);
    }

    public static WidgetManager getInstance() {
        if (instance == null) {
            instance = new WidgetManager();
        }
        return instance;
    }

    // Layout of the cells

    public static float getFrameStep() {
        return ClipItemHelper.timeToPixels(FRAME_DURATION);
    }

    /** Gap left after each clip but the last, px. */
    public static float getMinWidth() {
        return (float) Math.ceil(getFrameStep() / 20.0F);
    }

    /** Timeline µs per source µs of the clip. */
    public static float getScale(MediaClip clip) {
        return 1.0F / clip.getSpeed();
    }

    /** Frames a clip of this timeline duration spans; the last one may be partial. */
    public static float getThumbnailCount(long duration) {
        return ClipItemHelper.timeToPixels(duration) / getFrameStep();
    }

    /** Pixels cut off the right of frame index when count frames are shown. */
    public static float getThumbnailOffset(float count, int index) {
        return getFrameStep() * Math.max(0.0F, index + 1 - count);
    }

    /** Pixels cut off the last frame of a clip of this timeline duration. */
    public static float getStartOffset(long duration) {
        float count = getThumbnailCount(duration);
        return getThumbnailOffset(count, (int) Math.ceil(count) - 1);
    }

    /** Source time of frame index when count frames share startTime..endTime. */
    public static long getTimestamp(long startTime, long endTime, int index, float count) {
        return startTime + (long) ((endTime - startTime) * (index / count));
    }

    /** The largest size of the given width / height ratio that fits maxWidth x maxHeight. */
    public static Point fitSize(int maxWidth, int maxHeight, float ratio) {
        if (ratio >= (float) maxWidth / maxHeight) {
            return new Point(maxWidth, Math.round(maxWidth / ratio));
        }
        return new Point(Math.round(maxHeight * ratio), maxHeight);
    }

    /** Pixels per second of the bar. */
    public float getSpeed() {
        return ClipItemHelper.timeToPixels(1000000L);
    }

    /** How far the bar is scrolled from the start, px. */
    public float getOffset() {
        return seekBar != null ? seekBar.getScrollOffset() : 0.0F;
    }

    // The bar and its clips

    void setSeekBar(HorizontalClipsSeekBar seekBar) {
        this.seekBar = seekBar;
        if (seekBar != null) {
            rebuild();
        }
    }

    HorizontalClipsSeekBar getSeekBar() {
        return seekBar;
    }

    List<MediaClip> getClips() {
        return clips;
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    public void setClips(List<MediaClip> list) {
        clips.clear();
        if (list != null) {
            clips.addAll(list);
        }
        selectedIndex = -1;
        rebuild();
    }

    public void insertClip(int index, MediaClip clip) {
        clips.add(Math.max(0, Math.min(index, clips.size())), clip);
        rebuild();
    }

    public void removeClip(MediaClip clip) {
        int index = clips.indexOf(clip);
        if (index >= 0) {
            clips.remove(index);
            if (selectedIndex == index) {
                selectedIndex = -1;
            } else if (selectedIndex > index) {
                selectedIndex--;
            }
        }
        rebuild();
    }

    /** The clip at index changed (speed, cut): its cells are made again. */
    public void updateClip(int index) {
        rebuild();
    }

    /** Takes the clips of the project again, in their current order. */
    public void refresh() {
        setClips(ClipManager.getInstance(context).getClips());
    }

    /** Forgets the loaded thumbnails and the selection and makes all cells again. */
    @Override
    public void reset() {
        cache.release();
        selectedIndex = -1;
        rebuild();
    }

    public void selectClip(int index) {
        selectedIndex = index >= 0 && index < clips.size() ? index : -1;
        if (seekBar != null) {
            seekBar.invalidate();
        }
    }

    public void clearSelection() {
        selectClip(-1);
    }

    /** Selects the clip at index and puts the point start µs into it under the pointer. */
    @Override
    public void setRange(int index, long start) {
        selectClip(index);
        setProgress(index, start);
    }

    @Override
    public void setProgress(int index, long time) {
        if (seekBar != null) {
            seekBar.setProgress(index, time);
        }
    }

    /** Shows a short tip. */
    public void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void loadThumbnail(TimestampClip clip, ImageView view) {
        if (clip.isEmptyClip() || clip.getClipIndex() < 0 || clip.getClipIndex() >= clips.size()) {
            return;
        }
        MediaClip mediaClip = clips.get(clip.getClipIndex());
        cache.loadThumbnail(mediaClip.getPath(), (int) clip.getHeight(), (int) clip.getHeight(),
                mediaClip.getDuration(), mediaClip.getStartTime() + clip.getTimestamp(), 0, 1.0F, view);
    }

    private void rebuild() {
        if (seekBar == null) {
            return;
        }
        List<TimestampClip> cells = new ArrayList<>();
        for (int i = 0; i < clips.size(); i++) {
            cells.addAll(new HorizontalClip(clips.get(i)).getTimestampClips(i, clips.size()));
        }
        seekBar.setTimestamps(cells);
    }
}
