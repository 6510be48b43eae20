package com.jalralin.mvp.presenter2;

import a.b.h;
import a.b.i;

import android.net.Uri;

final class VideoUriSubscriber implements i<String> {

    final VideoEditPresenter presenter;
    final Uri uri;

    VideoUriSubscriber(VideoEditPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void a(h<String> emitter) throws Exception {
        // The Uri is resolved when this method runs, not at construction, and the single result is
        // handed to the emitter.
        emitter.a(presenter.resolveVideoPath(uri));
    }
}
