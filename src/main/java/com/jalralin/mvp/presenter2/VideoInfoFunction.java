/*
 * Probes the local path emitted by UriResolveSource with VideoEditor.getVideoInfo and passes the
 * filled VideoFileInfo on to ClipCreateFunction. It throws a PlayerException when the probe fails
 * or the file is not a usable video.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;

final class VideoInfoFunction implements Function {
    final VideoGalleryPresenter presenter;
    VideoInfoFunction(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object object) throws Exception {
        String validFilePath = (String) object;
        VideoFileInfo videoFileInfo = new VideoFileInfo();
        videoFileInfo.setFilePath(validFilePath);

        LogUtils.log("VideoGalleryPresenter", "localPathMapVideoFileInfo: getVideoInfo start");
        int result = VideoEditor.getVideoInfo(presenter.context, validFilePath, videoFileInfo);
        // Any result other than 1 becomes the exception's error code, which InitErrorConsumer
        // passes to onImportFailed.
        if (result != 1) {
            LogUtils.log("VideoGalleryPresenter", "localPathMapVideoFileInfo failed: get video info failed");

            throw new PlayerException(result, "GetVideoInfo Failed");
        } else if (!videoFileInfo.hasVideoStream() || videoFileInfo.getWidth() <= 0 || videoFileInfo.getHeight() <= 0
                || videoFileInfo.getDuration() * 1000.0D < 500.0D) {
            LogUtils.log("VideoGalleryPresenter", "localPathMapVideoFileInfo failed: Wrong video file");

            throw new PlayerException(result, "Wrong video file");
        } else {
            LogUtils.log("VideoGalleryPresenter", "localPathMapVideoFileInfo: getVideoInfo ok");
        }

        return videoFileInfo;
    }
}
