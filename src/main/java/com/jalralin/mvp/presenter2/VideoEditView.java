package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;

import java.util.List;

import com.jalralin.instashot.videoengine.ClipSegment;

public interface VideoEditView extends MediaClip.Callback {
    void prepareSurface();

    void saveState();

    void setPlayerState(int state);

    void refreshTimeline();

    void startPlayback();

    boolean isPlaying();

    void pausePlayback();

    void seekTo(long position, boolean b, boolean force);

    boolean setClips(List<MediaClip> clips, int index);

    void updateClipAt(MediaClip clip, int i);

    void updateClip(MediaClip clip);

    void setClipSpeed(int index, float speed);

    MediaClip getCurrentClip();

    void setClipProgressListener(ClipProgressListener listener);

    void setIndexChangeListener(IndexChangeListener listener);

    void setRectChangeListener(RectChangeListener listener);

    void setPositionProvider(PositionProvider provider);

    void setSelectedIndex(int clipIndex);

    void setProgress(int ms);

    void updateRange(int from, int to);

    void insertClip(final MediaClip clip, final int index);

    long getCurrentPosition();

    boolean isEditing();

    boolean isSaving();

    void updateTimeline();

    void onTimelineChanged();

    void setVolume(float volume);

    void setTrimRange(int mAddedClipIndex, long start, long end);

    void scrollToClip(int clipIndex, int offsetMs);

    void resetPlayer();

    void releasePlayer();

    void resumeEditing();

    void addSegment(ClipSegment segment);

    void insertSegment(ClipSegment segment, int left, int right);

    void removeSegment(ClipSegment segment);

    void updateSegment(ClipSegment segment);

    void selectSegment(ClipSegment segment);

    int getPlayerState();

    void refreshSegment(ClipSegment segment);

    boolean isPrepared();

    interface RectChangeListener {
        void onRectChanged(int left, int top, int right, int bottom);
    }

    interface IndexChangeListener {
        void onIndexChanged(int oldIndex, int newIndex);
    }

    interface ClipProgressListener {
        void onClipProgress(MediaClip clip, long newPosition);
    }

    interface PositionProvider {
        long getStartTime();
        long getEndTime();
    }
}
