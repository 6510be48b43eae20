/*
 * Rx consumer for a finished save: it casts the result to Integer, records the save in
 * AppPreferences, logs the result and passes the code to processSaveResult. A non-Integer result
 * throws ClassCastException before anything is recorded.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import com.jalralin.instashot.preference.AppPreferences;
import com.jalralin.appconfig.ReportUtils;

final class SaveVideoConsumer implements Consumer {
    final VideoEditPresenter presenter;

    SaveVideoConsumer(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void accept(Object result) throws Exception {
        Integer mediaSaveResult = (Integer) result;
        AppPreferences.onVideoSaved(presenter.context);
        ReportUtils.appendLog("VideoEditActivity::saveVideo result:" + mediaSaveResult);
        presenter.processSaveResult((Integer) result);
    }
}
