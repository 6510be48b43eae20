package com.jalralin.instashot.videoengine;

import com.jalralin.instashot.common.AudioClip;

/**
 * A source file played on an audio track: the part [trimStart, trimEnd] of the source (µs),
 * placed at startTime on the timeline and known to the player as clip clipIndex of track
 * trackIndex.
 */
public class ClipSegment extends AudioClip {
    public String path;
    public String name;
    /** Length of the source, µs. */
    public long duration;
    /** Where the music editor's range begins in the source, µs. */
    public long offset;
    public float volume = 1.0f;
    public float speed = 1.0f;
    /** Fade lengths as the music editor shows them, µs; negative when the fade is off. */
    public long fadeInDuration = -1;
    public long fadeOutDuration = -1;
    /** Fade lengths handed to the player, µs; 0 when the fade is off. */
    public long fadeIn;
    public long fadeOut;
    public int trackIndex;
    public int clipIndex;

    /** A copy of clip, or an empty segment when clip is null. */
    public ClipSegment(ClipSegment clip) {
        if (clip != null) {
            copyFrom(clip);
        }
    }

    /** Takes every value of clip. */
    public void copyFrom(ClipSegment clip) {
        startTime = clip.startTime;
        row = clip.row;
        column = clip.column;
        path = clip.path;
        name = clip.name;
        duration = clip.duration;
        offset = clip.offset;
        trimStart = clip.trimStart;
        trimEnd = clip.trimEnd;
        volume = clip.volume;
        speed = clip.speed;
        fadeInDuration = clip.fadeInDuration;
        fadeOutDuration = clip.fadeOutDuration;
        fadeIn = clip.fadeIn;
        fadeOut = clip.fadeOut;
        trackIndex = clip.trackIndex;
        clipIndex = clip.clipIndex;
    }

    public long getTrimDuration() {
        return trimEnd - trimStart;
    }

    public boolean isFadeIn() {
        return fadeInDuration > 0;
    }

    public boolean isFadeOut() {
        return fadeOutDuration > 0;
    }

    /** The trimmed part played at speed, µs. */
    @Override
    public long getDuration() {
        return (long) (getTrimDuration() / speed);
    }
}
