/*
 * Positions playback on the clip being trimmed: a fresh start stores the current clip's index in
 * editedClipIndex, while a restored one first seeks the playback manager to that clip's position;
 * both then seek to editedClipIndex.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.mvp.view.TrimView;

public final class VideoTrimEntryPresenter extends EditClipPresenter<TrimView> {

    public VideoTrimEntryPresenter(TrimView view) {
        super(view);
    }

    @Override
    public String getLogTag() {
        return "VideoTrimBasePresenter";
    }

    @Override
    public void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        if (savedInstanceState == null) {
            editedClipIndex = this.playbackManager.indexOf(getCurrentClip());
        } else {
            this.playbackManager.seekToPosition(this.playbackManager.getClipPosition(editedClipIndex));
        }
        this.seekToPosition(editedClipIndex);

    }
}
