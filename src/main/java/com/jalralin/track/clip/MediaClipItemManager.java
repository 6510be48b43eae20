/*
 * Single process-wide manager for media clips, created lazily with double-checked locking and
 * holding the application context. It gives BaseClipItemManager a MediaClipItemHelperImpl and
 * placeholder clips, which have no path, start at 0 and last defaultDuration. Rows, moves, drags
 * and listener callbacks all come from the base class.
 */
package com.jalralin.track.clip;

import android.content.Context;

import com.jalralin.instashot.common.VideoEngineClip;

public class MediaClipItemManager extends BaseClipItemManager<VideoEngineClip,MediaClipItem> {
    private static volatile MediaClipItemManager instance = null;

    private MediaClipItemManager(Context context) {
        super(context);
    }

    @Override
    protected final ClipItemHelper<VideoEngineClip,MediaClipItem> createHelper() {
        return new MediaClipItemHelperImpl(this);
    }

    /**
     * Only the first call's context is used; later calls return the same instance.
     */
    public static MediaClipItemManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaClipItemManager.class) {
                if (instance == null) {
                    instance = new MediaClipItemManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    protected static MediaClipItem createItem(VideoEngineClip clip) {
        return new MediaClipItem(clip);
    }

    @Override
    protected final MediaClipItem createPlaceholder() {
        // Runs from the base constructor. Both duration and trimEnd are set to defaultDuration, so
        // the placeholder spans one default length.
        VideoEngineClip mediaClip = new VideoEngineClip(null);
        mediaClip.path = null;
        mediaClip.startTime = 0;
        mediaClip.duration = MediaClipItemHelper.defaultDuration;
        mediaClip.trimStart = 0;
        mediaClip.trimEnd = MediaClipItemHelper.defaultDuration;
        return new MediaClipItem(mediaClip);
    }
}
