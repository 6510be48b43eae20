package com.jalralin.mvp.view;

/**
 * The remove-watermark panel.
 */
public interface IRemoveWatermarkView extends VideoPlaybackView {
}
