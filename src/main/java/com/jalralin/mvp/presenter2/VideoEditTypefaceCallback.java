/*
 * Receives the requested emoji typeface for VideoEditPresenter and gives it to both the item
 * manager and the edit view. A failed request is only logged, without its reason.
 */
package com.jalralin.mvp.presenter2;

import android.graphics.Typeface;
import android.support.v4.provider.FontsContractCompat;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.mvp.view.IVideoEditView;

final class VideoEditTypefaceCallback extends FontsContractCompat.FontRequestCallback {

    final VideoEditPresenter presenter;

    VideoEditTypefaceCallback(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        LogUtils.info("VideoEditPresenter", "onTypefaceRetrieved: ");
        presenter.itemManager.setEmojiTypeface(typeface);
        ((IVideoEditView) presenter.view).setEmojiTypeface(typeface);
    }

    @Override
    public final void onTypefaceRequestFailed(int reason) {
        LogUtils.info("VideoEditPresenter", "onTypefaceRequestFailed: ");
    }
}
