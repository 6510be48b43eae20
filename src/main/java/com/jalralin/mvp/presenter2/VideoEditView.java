/*
 * Contract for a player view that holds a list of clips, plays and seeks within them, and reports
 * back through three nested listener types. Each listener type extends another callback interface.
 * setClips loads the clips with a starting index. The listeners and a PositionProvider, which
 * supplies start and end times, are registered through the matching setters.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;

import java.util.List;

public interface VideoEditView extends MediaClip.Callback, IVideoPlayer {
    void prepareSurface();

    void saveState();

    void refreshTimeline();

    void startPlayback();

    boolean isPlaying();

    void pausePlayback();

    void seekTo(long position, boolean b, boolean force);

    boolean setClips(List<MediaClip> clips, int index);

    void setClipSpeed(int index, float speed);

    MediaClip getCurrentClip();

    void setClipProgressListener(ClipProgressListener listener);

    void setIndexChangeListener(IndexChangeListener listener);

    void setRectChangeListener(RectChangeListener listener);

    void setPositionProvider(PositionProvider provider);

    void setSelectedIndex(int clipIndex);

    void setProgress(int ms);

    long getCurrentPosition();

    boolean isEditing();

    boolean isSaving();

    void updateTimeline();

    void onTimelineChanged();

    void setVolume(float volume);

    void resetPlayer();

    void releasePlayer();

    void resumeEditing();

    int getPlayerState();

    boolean isPrepared();

    void refresh();

    void cancelPending();

    interface RectChangeListener extends OnPlayerStateListener {
        void onRectChanged(int left, int top, int right, int bottom);
    }

    interface IndexChangeListener extends OnPlaybackListener {
        void onIndexChanged(int oldIndex, int newIndex);
    }

    interface ClipProgressListener extends OnPositionListener {
        void onClipProgress(MediaClip clip, long newPosition);
    }

    interface PositionProvider extends PlaybackBounds {
        long getStartTime();
        long getEndTime();
    }
}
