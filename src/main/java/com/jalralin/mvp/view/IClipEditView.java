package com.jalralin.mvp.view;

/**
 * Panels that edit one clip.
 */
public interface IClipEditView extends VideoPlaybackView {
}
