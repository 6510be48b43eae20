package com.jalralin.mvp.presenter2;

import a.b.h;
import a.b.i;

import android.net.Uri;

import com.jalralin.appconfig.ScreenUtils;

/**
 * Emits the file path for the uri. PathToInfoFunction reads the video info from that path.
 */
final class UriToPathObservable implements i<String> {
    final VideoPreviewPresenter2 presenter;
    final Uri uri;

    UriToPathObservable(VideoPreviewPresenter2 presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public void a(h<String> emitter) throws Exception {
        emitter.a(ScreenUtils.getPathFromUri(presenter.context, uri));
    }
}
