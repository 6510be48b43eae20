package com.jalralin.mvp.view;

/**
 * View of AddMusicPresenter.
 */
public interface IAddMusicView extends VideoPlaybackView {
}
