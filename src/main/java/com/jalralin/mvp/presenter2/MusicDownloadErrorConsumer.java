/*
 * RxJava error handler for a failed music download. It logs the throwable under the
 * VideoEditPresenter tag and shows the file-not-supported string on the presenter's view.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.mvp.view.IVideoEditView;
import com.video.nin.cut.face.R;

final class MusicDownloadErrorConsumer implements Consumer {

    final VideoEditPresenter presenter;

    MusicDownloadErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        // The argument is cast to Throwable and the presenter's view to IVideoEditView, so the
        // view must implement that interface.
        LogUtils.error("VideoEditPresenter", "Download music failed", (Throwable) throwable);
        ((IVideoEditView) presenter.view).showMessage(presenter.context.getResources().getString(R.string.file_not_support));
    }
}
