/*
 * Success handler of loadVideo: it makes the built clip the active one, stores it in gallery slot
 * index, closes the preview and drops the URI from pendingLoads.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import android.net.Uri;

import com.jalralin.instashot.common.MediaClip;

final class InitSuccessConsumer implements Consumer {
    final VideoGalleryPresenter presenter;
    final int index;
    final Uri uri;
    InitSuccessConsumer(VideoGalleryPresenter presenter, int index, Uri uri) {
        this.presenter = presenter;
        this.index = index;
        this.uri = uri;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        final MediaClip clip = (MediaClip) obj;

        presenter.playbackManager.setActiveClip(clip);
        presenter.view.setItemData(index, clip);
        presenter.view.sendPreviewClose();
        // Keys are uri.toString(), matching the put in loadVideo.
        presenter.pendingLoads.remove(uri.toString());
    }
}
