/*
 * Error handler of the preview load chain, delivered on the main thread by observeOn. It logs the
 * error, reports the elapsed init time to analytics and shows an init error in the view. A
 * PlayerException supplies its own error code, which is also sent to CrashUtils; any other
 * throwable is shown as code 4101.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import com.jalralin.appconfig.ErrorMessageUtils;
import com.jalralin.baseutils.utils.CrashUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.ga.AnalyticsUtils;

final class InitErrorConsumer2 implements Consumer {
    final VideoPreviewPresenter2 presenter;

    InitErrorConsumer2(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) throws Exception {
        Throwable throwable = (Throwable) value;
        LogUtils.e("VideoPreviewPresenter", "初始化视频失败！");
        LogUtils.e("VideoPreviewPresenter", "consumerThrowable: "
                + "throwable exception:" + throwable);

        // initStartTime is set in onCreate just before subscribing, so this value is the
        // milliseconds from start to failure.
        AnalyticsUtils.onVideoInitFailed(System.currentTimeMillis() - presenter.initStartTime);
        if (throwable instanceof PlayerException) {
            PlayerException exception = (PlayerException) throwable;
            AnalyticsUtils.logInitError(ErrorMessageUtils.getMessage(exception.getErrorCode()));
            int errorCode = exception.getErrorCode();
            if (errorCode == 4353) {
                LogUtils.e("VideoPreviewPresenter", "初始化视频失败：获取视频相关信息失败");
            }
            CrashUtils.report(presenter.context,
                    new Exception("Fake Exception:Failed to init:" + errorCode),
                    false, false);
            presenter.view.showInitError(errorCode);
        } else {
            AnalyticsUtils.logInitError(ErrorMessageUtils.getMessage(4101));
            presenter.view.showInitError(4101);
        }
    }
}
