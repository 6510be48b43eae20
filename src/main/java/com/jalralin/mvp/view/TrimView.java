package com.jalralin.mvp.view;

import android.graphics.Rect;

/**
 * The cut and split page that holds the two seek bar panels.
 */
public interface TrimView extends IClipEditView {
    Rect getTouchRect();
}
