package com.jalralin.mvp.view2;

/**
 * View of the Q&A page; the presenter opens, returns to and closes its items.
 */
public interface PlaybackView extends BaseView {
    void setSelected(int resId);
    void setPlaybackState(int resId);
    void removeItem(int resId);
}
