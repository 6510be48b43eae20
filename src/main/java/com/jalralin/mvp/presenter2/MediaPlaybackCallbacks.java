/*
 * One interface for all three VideoEditView listener callbacks.
 */
package com.jalralin.mvp.presenter2;

public interface MediaPlaybackCallbacks extends VideoEditView.ClipProgressListener,
        VideoEditView.IndexChangeListener,
        VideoEditView.RectChangeListener {
}
