package com.jalralin.mvp.view;

/**
 * The cut panel.
 */
public interface VideoTrimView extends VideoTrimBaseView {
}
