/*
 * Error handler of the loadVideo pipeline for one URI. It drops the URI's entry from pendingLoads,
 * tells the view the import failed with an error code, and calls reportError with the gallery
 * index this load was for.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import android.net.Uri;

import com.jalralin.baseutils.utils.CrashUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.PlayerException;

final class InitErrorConsumer implements Consumer {
    final VideoGalleryPresenter presenter;
    final int index;
    final Uri uri;
    InitErrorConsumer(VideoGalleryPresenter presenter, int index, Uri uri) {
        this.presenter = presenter;
        this.index = index;
        this.uri = uri;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        final Throwable throwable = (Throwable) obj;
        LogUtils.log("TesterLog-Video Load", "初始化视频失败！");
        LogUtils.log("VideoGalleryPresenter", "consumerThrowable: throwable exception:" + throwable);
        // Removed first, so a later cancelLoad for this URI finds nothing to dispose.
        presenter.pendingLoads.remove(uri.toString());
        // Errors that are not a PlayerException all map to code 4101; a PlayerException passes its
        // own code, for example 4096 from UriResolveSource.
        if (!(throwable instanceof PlayerException)) {
            presenter.view.onImportFailed(4101);
            presenter.reportError(index);
        } else {
            final PlayerException exception = (PlayerException) throwable;
            if (exception.getErrorCode() == 4353) {
                LogUtils.log("TesterLog-Video Load", "初始化视频失败：获取视频相关信息失败");
            }

            CrashUtils.report(presenter.context, new Exception("Fake Exception:Failed to init:" + exception.getErrorCode()), false, false);

            presenter.view.onImportFailed(exception.getErrorCode());
            presenter.reportError(index);
        }
    }
}
