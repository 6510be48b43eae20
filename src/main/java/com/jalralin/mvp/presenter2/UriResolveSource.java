/*
 * First step of loadVideo, run on the io scheduler. It finds a readable local file for the URI,
 * copying non-local content into a cache file, and records which kind of source it was. It then
 * emits the path once for VideoInfoFunction to probe.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;

import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.data.HardwareInfoHelper;
import com.jalralin.instashot.data.PreferenceUtils;

final class UriResolveSource implements ObservableOnSubscribe<String> {
    final Uri uri;
    final VideoGalleryPresenter presenter;
    UriResolveSource(VideoGalleryPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws Exception {
        HardwareInfoHelper.collect(presenter.context);

        String sourceName;
        // A non-null local path means a file source; otherwise the URI kind picks the name, and
        // the content is copied below.
        String localPath = ScreenUtils.getLocalPath(presenter.context, uri);
        if (localPath != null) {
            sourceName = "FileVideoSource";
        } else if (ScreenUtils.isGooglePhotosUri(uri)) {
            sourceName = "GooglePhotosOnlineVideo";
        } else if (ScreenUtils.isSnapchatUri(uri)) {
            sourceName = "SnapchatSource";
        } else {
            sourceName = "OtherVideoSource";
        }

        if (localPath == null) {
            localPath = presenter.copyToTempFile(uri);
        }

        // Saved before the validity check, so the source kind is recorded even when the load then
        // fails with PlayerException 4096 and reaches InitErrorConsumer.
        PreferenceUtils.setVideoSource(presenter.context, sourceName);

        if (localPath == null || !FileSizeUtils.isValidFile(localPath)) {
            throw new PlayerException(4096);
        }

        presenter.view.onShowUri(uri, localPath);
        emitter.onNext(localPath);
    }
}
