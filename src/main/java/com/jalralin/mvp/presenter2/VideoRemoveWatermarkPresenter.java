/*
 * Presenter for the watermark-removal view. It adds only a log tag, and all other behavior comes
 * from BaseItemPresenter.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.IRemoveWatermarkView;

public final class VideoRemoveWatermarkPresenter
        extends BaseItemPresenter<IRemoveWatermarkView> {

    public VideoRemoveWatermarkPresenter(IRemoveWatermarkView view) {
        super(view);
    }

    @Override
    public String getLogTag() {
        return "VideoRemoveWatermarkPresenter";
    }
}
