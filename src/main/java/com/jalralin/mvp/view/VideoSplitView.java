package com.jalralin.mvp.view;

/**
 * The split panel.
 */
public interface VideoSplitView extends VideoTrimBaseView {
}
