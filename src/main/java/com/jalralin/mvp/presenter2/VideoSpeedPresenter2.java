package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoVolumeFragment;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.view.VolumeView;

/**
 * Presenter for the clip volume panel. Seek bar progress 0-100 is the clip's volume 0.0-1.0. The
 * panel keeps the volume when it closes, for the clip alone or for every clip.
 */
public final class VideoSpeedPresenter2 extends EditClipPresenter<VolumeView> {

    public VideoSpeedPresenter2(VolumeView view) {
        super(view);
    }

    @Override
    public String getLogTag() {
        return "VideoVolumePresenter";
    }

    @Override
    public final void onCreate(Intent intent, Bundle args, Bundle savedState) {
        super.onCreate(intent, args, savedState);
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            LogUtils.e(getLogTag(), "onPresenterCreated failed: currentClip == null");
            return;
        }
        view.setVolumeProgress(Math.round(mediaClip.getVolume() * 100));
    }

    /**
     * Sets the clip's volume while the seek bar moves; 75 gives 0.75.
     */
    public final void processSpeedChanged(int progress) {
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            return;
        }
        float volume = progress / 100.0f;
        mediaClip.setVolume(volume);
        player.setClipVolume(playbackManager.indexOf(mediaClip), volume);
    }

    /**
     * Plays again once the seek bar is let go, so the new volume is heard.
     */
    public final void resetPlayer() {
        player.resetPlayer();
    }

    public final void processApply() {
        view.removeFragment(VideoVolumeFragment.class);
    }

    /**
     * Keeps the volume and shows it on the clips seek bar, which marks muted clips.
     */
    public final void processApplyAndShowVolume() {
        processApply();
        WidgetManager.getInstance().refresh();
    }

    /**
     * Gives every clip the volume of the current one.
     */
    public final void applySpeedAndShowVolume() {
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            return;
        }
        float volume = mediaClip.getVolume();
        playbackManager.setVolume(volume);
        for (int i = 0; i < playbackManager.getClipCount(); i++) {
            player.setClipVolume(i, volume);
        }
        processApplyAndShowVolume();
    }
}
