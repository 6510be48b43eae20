package com.jalralin.data;

import com.jalralin.instashot.videoengine.ClipSegment;

/**
 * The index of an audio clip and its edited copy; posted to apply the edit.
 */
public class ClipSelectionParam {
    public final int index;
    public final ClipSegment clip;

    public ClipSelectionParam(int index, ClipSegment clip) {
        this.index = index;
        this.clip = clip;
    }
}
