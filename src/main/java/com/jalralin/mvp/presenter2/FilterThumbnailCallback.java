/*
 * Receives the thumbnail that VideoFilterPresenter requests for the current clip and passes it to
 * the filter list. The list is keyed by the clip's encoded path plus "_", the same key initFilter
 * gets when the panel opens; errors and completion are only logged.
 */
package com.jalralin.mvp.presenter2;

import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.cache.BitmapLoader;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.view.FilterView;

final class FilterThumbnailCallback implements BitmapLoader.Callback {
    final VideoFilterPresenter presenter;
    final MediaClip clip;
    FilterThumbnailCallback(VideoFilterPresenter presenter, final MediaClip clip) {
        this.presenter = presenter;
        this.clip = clip;
    }

    @Override
    public final void onStart(final Object key) {
    }

    @Override
    public final void onResult(final Object key, BitmapDrawable result) {
        // A null clip or a bitmap that BitmapUtils.isValid rejects means updateFilterList is not
        // called.
        if (this.clip != null && BitmapUtils.isValid(result)) {
            ((FilterView) presenter.view).updateFilterList(clip.getFilterProperty().a(), this.clip.getFilterProperty(), result.getBitmap(), this.clip.getUri().getEncodedPath() + "_");
        }
    }

    @Override
    public final void onError(final Throwable throwable) {
        LogUtils.logError("VideoFilterPresenter", "extract filter thumbnail failed", throwable);
    }

    @Override
    public final void onComplete() {
        LogUtils.log("VideoFilterPresenter", "extract filter thumbnail finished");
    }
}
