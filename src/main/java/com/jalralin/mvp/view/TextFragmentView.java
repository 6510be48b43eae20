/*
 * Declares the text panel's calls: its touch rect, an alignment applied with a count, enabling of
 * its colour and font settings, and showing its edit panel.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;
import android.text.Layout;

/**
 * The text editing panel.
 */
public interface TextFragmentView extends VideoPlaybackView {
    Rect getTouchRect();
    void onCancelRequested();
    void setTextAlignment(int count, Layout.Alignment alignment);
    void setTextColorEnabled(boolean enabled);
    void setTextFontEnabled(boolean enabled);
    void showEditPanel(boolean show);
}
