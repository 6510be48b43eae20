package com.jalralin.instashot.common;

import com.jalralin.instashot.videoengine.ClipBase;

/**
 * A clip on the music track. Its engine form is ClipSegment.
 */
public abstract class AudioClip extends ClipBase {
}
