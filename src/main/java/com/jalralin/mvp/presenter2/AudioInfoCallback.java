/*
 * Forwards each media info delivered through MusicManager's music listener to the presenter's
 * useAudio, with null as the second argument.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MusicManager;
import com.jalralin.instashot.videoengine.MediaInfo;

final class AudioInfoCallback implements MusicManager.MusicListener {
    final VideoEditPresenter presenter;

    AudioInfoCallback(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void onMusicLoaded(MediaInfo mediaInfo) {
        presenter.useAudio(mediaInfo, null);
    }
}
