package com.jalralin.mvp.view;

/**
 * The seek bar panel of the cut screen.
 */
public interface VideoTrimPanelView extends VideoTrimView {
}
