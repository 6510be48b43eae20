package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.ClipSegment;

import java.util.List;

/**
 * A player over a list of clips that play one after another, with extra audio tracks. Positions
 * are in microseconds. VideoPlayer implements it.
 */
public interface IVideoPlayer {

    void stop();

    void start();

    void pause();

    void release();

    void replay();

    boolean isPrepared();

    boolean isPlaying();

    boolean isSeeking();

    void seekTo(long position, boolean accurate, boolean refresh);

    void seekToClip(int clipIndex);

    void setVolume(float volume);

    void suspendOutput();

    void resumeOutput();

    void disableLooping();

    boolean isLooping();

    long getCurrentPosition();

    void setOnPlayerStateListener(OnPlayerStateListener listener);

    void setOnPlaybackListener(OnPlaybackListener listener);

    void setOnPositionListener(OnPositionListener listener);

    void setPlaybackBounds(PlaybackBounds bounds);

    boolean initPlayer(List<MediaClip> clips, int prepareClipIndex);

    MediaClip getCurrentClip();

    void setCurrentClip(MediaClip clip);

    void addClip(MediaClip clip, int index);

    void copyClip(MediaClip clip, int index);

    void deleteClip(int index);

    void exchangeClips(int fromIndex, int toIndex);

    void cutClip(int index, long startTime, long endTime);

    void addAudioClip(ClipSegment segment);

    void updateAudioClip(ClipSegment segment);

    void setAudioClipVolume(ClipSegment segment);

    void deleteAudioClip(ClipSegment segment);

    void setAudioClipFade(ClipSegment segment);

    void moveAudioClip(ClipSegment segment, int trackIndex, int clipIndex);

    void drawFrame(int width, int height);

    int getCurrentState();

    void setLoopClip(int clipIndex);

    void clearLoopClip();

    void setClipVolume(int index, float volume);

    void setPlayingClip(MediaClip clip);

    void useAbsoluteTime();

    /** The part of the timeline that playback keeps to. */
    interface PlaybackBounds {
        long getStartTime();

        long getEndTime();
    }

    /** Told of each state change: the new state, then three details of it. */
    interface OnPlayerStateListener {
        void onRectChanged(int state, int arg1, int arg2, int arg3);
    }

    /** Told when a seek starts (-1) or completes (0). */
    interface OnPlaybackListener {
        void onIndexChanged(int seekState, int arg);
    }

    /** Told of the playing clip and position while playing. */
    interface OnPositionListener {
        void onClipProgress(MediaClip clip, long position);
    }
}
