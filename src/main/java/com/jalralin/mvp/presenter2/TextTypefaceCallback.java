/*
 * Receives the asynchronously requested emoji font for VideoTextPresenter. It stores the typeface
 * on the presenter and in its item manager, then posts a TypefaceApplyRunnable so the presenter's
 * text item gets the font on the main thread. A failure is only logged with its reason and passed
 * to the base callback.
 */
package com.jalralin.mvp.presenter2;

import android.graphics.Typeface;
import android.support.v4.provider.FontsContractCompat;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.MainThreadUtils;

final class TextTypefaceCallback extends FontsContractCompat.FontRequestCallback {

    final VideoTextPresenter presenter;

    TextTypefaceCallback(VideoTextPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onTypefaceRetrieved(Typeface typeface) {
        LogUtils.info("VideoTextPresenter", "onTypefaceRetrieved: ");
        this.presenter.typeface = typeface;
        this.presenter.itemManager.setTypeface(typeface);
        MainThreadUtils.post(new TypefaceApplyRunnable(this));
    }

    @Override
    public final void onTypefaceRequestFailed(int reason) {
        LogUtils.info("VideoTextPresenter", "onTypefaceRequestFailed: " + reason);
        super.onTypefaceRequestFailed(reason);
    }
}
