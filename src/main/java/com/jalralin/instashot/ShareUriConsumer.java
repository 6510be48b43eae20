/*
 * RxJava success callback that passes each emitted share URI to the activity's shareFile, together
 * with the position captured at construction.
 */
package com.jalralin.instashot;

import io.reactivex.functions.Consumer;

import android.net.Uri;

final class ShareUriConsumer implements Consumer {
    final BaseResultActivity activity;
    final int position;

    ShareUriConsumer(BaseResultActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void accept(Object uri) throws Exception {
        // The value is cast to Uri, so the upstream must emit Uri objects or this throws
        // ClassCastException.
        activity.shareFile(position, (Uri) uri);
    }
}
