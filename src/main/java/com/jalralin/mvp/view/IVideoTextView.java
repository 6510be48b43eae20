/*
 * Adds one switch for text editing to the playback view; EmojiView builds on it.
 */
package com.jalralin.mvp.view;

/**
 * View of VideoTextPresenter.
 */
public interface IVideoTextView extends VideoPlaybackView {
    void setEditingEnabled(boolean enabled);
}
