package com.jalralin.mvp.view;

/**
 * The add-music page.
 */
public interface VideoAddMusicView extends IAddMusicView {
    void onBackPressed();
}
