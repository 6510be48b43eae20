/*
 * Helper base for media clips; sets minGapTime to defaultDuration, 1,000,000 us, which is one
 * second on the helper's time scale.
 */
package com.jalralin.track.clip;

import com.jalralin.instashot.common.VideoEngineClip;

public abstract class MediaClipItemHelper extends ClipItemHelper<VideoEngineClip,MediaClipItem> {
    public static int defaultDuration = 1000000;

    public MediaClipItemHelper() {
        minGapTime = defaultDuration;
    }
}
