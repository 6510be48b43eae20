/*
 * RxJava completion callback for creating a share URI; it only logs that creation finished.
 */
package com.jalralin.instashot;

import io.reactivex.functions.Action;

import com.jalralin.baseutils.utils.Logger;

final class ShareUriCompleteAction implements Action {
    final BaseResultActivity activity;

    ShareUriCompleteAction(BaseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() throws Exception {
        Logger.log("BaseResultActivity", "create share uri finished.");
    }
}
