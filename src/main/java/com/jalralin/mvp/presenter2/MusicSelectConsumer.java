/*
 * RxJava consumer for the MusicInfo resolved from a Uri picked in the media library. It logs the
 * Uri, derives a name from the music file's path and hands the info and the name to
 * presenter.useAudio.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.videoengine.MusicInfo;

import java.io.File;

final class MusicSelectConsumer implements Consumer {

    final Uri uri;
    final VideoEditPresenter presenter;

    MusicSelectConsumer(VideoEditPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void accept(Object o) throws Exception {
        MusicInfo musicInfo = (MusicInfo) o;
        LogUtils.info("VideoEditPresenter", "从媒体库里选取音乐：" + uri.toString());
        // downloadPath stays null when there is no MusicInfo or its path is empty; useAudio
        // is still called with that null.
        String downloadPath = null;
        if (musicInfo != null && !TextUtils.isEmpty(musicInfo.getPath())) {
            // The name is whatever StringUtils.substringBetween returns for the path with
            // File.separator and "." as its other two arguments.
            downloadPath = StringUtils.substringBetween(File.separator, musicInfo.getPath(), ".");
        }

        presenter.useAudio(musicInfo, downloadPath);
    }
}
