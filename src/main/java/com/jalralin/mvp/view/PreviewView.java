package com.jalralin.mvp.view;

/**
 * The full-screen preview panel of the edit screen.
 */
public interface PreviewView extends IVideoPreviewView {
    void cancelEdit();
}
