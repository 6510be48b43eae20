/*
 * RxJava error callback for share URI creation: the failure is logged with its stack trace and not
 * rethrown.
 */
package com.jalralin.instashot;

import io.reactivex.functions.Consumer;

import com.jalralin.baseutils.utils.Logger;

final class ShareUriErrorConsumer implements Consumer {
    final BaseResultActivity activity;

    ShareUriErrorConsumer(BaseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object throwable) throws Exception {
        Logger.logError("BaseResultActivity", "create share uri occur exception.", (Throwable) throwable);
    }
}
