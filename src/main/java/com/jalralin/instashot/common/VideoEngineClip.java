/*
 * Final ClipSegment subtype built from an existing segment through the ClipSegment constructor.
 */
package com.jalralin.instashot.common;

import com.jalralin.instashot.videoengine.ClipSegment;

public final class VideoEngineClip extends ClipSegment {
    public VideoEngineClip(ClipSegment clip) {
        super(clip);
    }
}
