package com.jalralin.mvp.view;

/**
 * The emoji panel.
 */
public interface EmojiView extends IVideoTextView {
    void cancelEdit();
}
