/*
 * Success handler of the load chain, run on the main thread with the MediaClip from initPlayer. It
 * reports the elapsed init time and fits the video view to the clip's display ratio inside the
 * view's display rect. It then shows the preview and sets the time labels to zero and to the clip
 * duration.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import android.graphics.Rect;

import com.jalralin.appconfig.TimeUtils;
import com.jalralin.graphicproc.utils.RectUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.ga.AnalyticsUtils;
import com.jalralin.mvp.view.VideoPreviewView;

final class PrepareSuccessConsumer implements Consumer {
    final VideoPreviewPresenter2 presenter;

    PrepareSuccessConsumer(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) throws Exception {
        MediaClip mediaClip = (MediaClip) value;
        AnalyticsUtils.onVideoInitSucceeded(System.currentTimeMillis() - presenter.initStartTime);

        VideoPreviewView view = presenter.view;
        Rect drawArea = view.getDisplayRect();
        Rect rect = RectUtils.fitRect(drawArea, (float) mediaClip.getDisplayRatio());
        view.setPreviewVisible(true);
        view.resizeVideoView(rect.width(), rect.height());
        view.setCurrentTime(TimeUtils.formatTime(0));
        view.setTotalTime(TimeUtils.formatTime(mediaClip.getDuration()));
    }
}
