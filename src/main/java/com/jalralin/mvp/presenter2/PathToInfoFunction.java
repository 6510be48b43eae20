/*
 * Second stage of the load chain, run on the io scheduler. It turns a file path into a
 * VideoFileInfo filled by VideoEditor.getVideoInfo and rejects unusable files by throwing
 * PlayerException, which InitErrorConsumer2 receives.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;

final class PathToInfoFunction implements Function {
    final VideoPreviewPresenter2 presenter;

    PathToInfoFunction(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object value) throws Exception {
        String filePath = (String) value;
        VideoFileInfo fileInfo = new VideoFileInfo();
        fileInfo.setFilePath(filePath);

        int ret;
        LogUtils.e("VideoPreviewPresenter", "localPathMapVideoFileInfo: getVideoInfo start");
        ret = VideoEditor.getVideoInfo(presenter.context, filePath, fileInfo);
        // Only a return value of 1 counts as success; any other value becomes the exception's
        // error code.
        if (ret != 1) {
            LogUtils.e("VideoPreviewPresenter", "localPathMapVideoFileInfo failed: get video info failed");
            throw new PlayerException(ret, "GetVideoInfo Failed");
        }
        // A file passes only if it has a video stream, a positive width and height, and a duration
        // that is at least 500 after multiplying by 1000. For example, a duration of 0.4 gives 400
        // and is rejected. At this point ret is 1, so that is the code carried.
        if (!fileInfo.hasVideo() ||
                fileInfo.getWidth() <= 0 ||
                fileInfo.getHeight() <= 0 ||
                fileInfo.getDuration() * 1000 < 500) {
            LogUtils.e("VideoPreviewPresenter", "localPathMapVideoFileInfo failed: Wrong video file");
            throw new PlayerException(ret, "Wrong video file");
        }
        LogUtils.e("VideoPreviewPresenter", "localPathMapVideoFileInfo: getVideoInfo ok");
        return fileInfo;
    }
}
