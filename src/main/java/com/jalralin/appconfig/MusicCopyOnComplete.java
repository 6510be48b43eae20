/*
 * Completion callback for the bundled-music copy stream, taking no action.
 */
package com.jalralin.appconfig;

final class MusicCopyOnComplete implements io.reactivex.functions.Action {
    @Override
    public void run() throws Exception {
    }
}
