/*
 * Turns the VideoFileInfo probed by VideoInfoFunction into a MediaClip; loadVideo places this step
 * after observeOn, so it runs on the main thread, and InitSuccessConsumer receives the prepared
 * clip.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.videoengine.VideoFileInfo;

final class ClipCreateFunction implements Function {
    final VideoGalleryPresenter presenter;
    ClipCreateFunction(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object object) throws Exception {
        VideoFileInfo info = (VideoFileInfo) object;

        final MediaClip clip = new MediaClip();
        clip.setOutputRatio(presenter.playbackManager.getOutputRatio());
        clip.setFileInfo(info);
        clip.setMediaType(1);
        clip.setFillMode(PreferenceUtils.getFillMode(presenter.context));
        // The stored fill value is copied only when the stored fill mode is -1; other modes keep
        // the clip's own value.
        if (PreferenceUtils.getFillMode(presenter.context) == -1) {
            clip.setFillValue(PreferenceUtils.getFillValue(presenter.context));
        }
        clip.update();
        presenter.playbackManager.prepareClip(clip);

        return clip;
    }
}
