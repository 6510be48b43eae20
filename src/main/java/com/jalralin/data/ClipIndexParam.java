package com.jalralin.data;

import com.jalralin.instashot.videoengine.ClipSegment;

/**
 * An audio clip and its index; posted to copy the clip.
 */
public class ClipIndexParam {
    public final ClipSegment clip;
    public final int index;

    public ClipIndexParam(ClipSegment clip, int index) {
        this.clip = clip;
        this.index = index;
    }
}
