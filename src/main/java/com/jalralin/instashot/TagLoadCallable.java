/*
 * Callable that, when called, asks the activity's share URI provider for a URI for the stored tag
 * and returns it unchanged.
 */
package com.jalralin.instashot;

import java.util.concurrent.Callable;

final class TagLoadCallable implements Callable {
    final BaseResultActivity activity;
    final String tag;

    TagLoadCallable(BaseResultActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final Object call() throws Exception {
        return activity.shareUriProvider.createShareUri(activity, tag);
    }
}
