/*
 * Ties the media helper to its manager. New wrappers come from MediaClipItemManager.createItem,
 * and the listener is read from the manager on each call, so a listener set later is seen.
 */
package com.jalralin.track.clip;

import com.jalralin.instashot.common.VideoEngineClip;
import com.jalralin.track.TrackPanelCallback;

final class MediaClipItemHelperImpl extends MediaClipItemHelper {
    final MediaClipItemManager manager;

    MediaClipItemHelperImpl(MediaClipItemManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final MediaClipItem toItem(VideoEngineClip item) {
        return MediaClipItemManager.createItem(item);
    }

    @Override
    protected final TrackPanelCallback getListener() {
        return manager.listener;
    }
}
