/*
 * Rx error consumer for a failed save. It logs the stack trace, hides save progress and routes the
 * error by type. Then it reloads the video state and resets the player progress to 0.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.CrashUtils;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.ga.GaTracker;
import com.jalralin.appconfig.ScreenUtils;

final class SaveErrorConsumer implements Consumer {
    final VideoEditPresenter presenter;

    SaveErrorConsumer(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void accept(Object res) throws Exception {
        Throwable th = (Throwable) res;
        LogUtils.e("VideoEditPresenter", ScreenUtils.getStackTraceString(th));
        presenter.view.showSaveProgress(false);
        // A PlayerException's error code goes to processSaveError; any other Throwable is reported
        // through CrashUtils and tracked by its message with GaTracker.
        if (th instanceof PlayerException) {
            presenter.processSaveError(((PlayerException) th).getErrorCode());
        } else {
            CrashUtils.report(presenter.context, th, false, false);
            GaTracker.trackError(th.getMessage());
        }
        presenter.reloadVideoState();
        presenter.player.setProgress(0);
    }
}
