/*
 * Handles track events for music clips by forwarding them to the presenter. A moved clip goes to
 * onClipTrimChanged as an AudioClip. The three actions record a user action and post IntParam 1, 2
 * or 3 on the default EventBus. A click or double-click opens the music editor unless its fragment
 * is already shown. Selection and item-seek callbacks do nothing, and touch, refresh, scroll and
 * dismiss events go to the view or presenter.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.data.IntParam;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.instashot.common.AudioClip;
import com.jalralin.instashot.fragment.video.VideoEditMusicFragment;
import com.jalralin.instashot.videoengine.ClipBase;
import com.jalralin.track.TrackListener;
import com.jalralin.track.helper.TrackClipHelper;

import org.greenrobot.eventbus.EventBus;

final class MusicTrackListener implements TrackListener {
    final VideoEditPresenter presenter;

    MusicTrackListener(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void onClipMoved(ClipBase clipBase, int i, int i2) {
        // The cast requires every clip on this track to be an AudioClip; any other ClipBase throws
        // ClassCastException.
        presenter.onClipTrimChanged((AudioClip) clipBase, i, i2);
    }

    @Override
    public final void onPrimaryAction() {
        AppUtils.onUserAction();
        EventBus.getDefault().post(new IntParam(1));
    }

    @Override
    public final void onSecondaryAction() {
        AppUtils.onUserAction();
        EventBus.getDefault().post(new IntParam(2));
    }

    @Override
    public final void onTertiaryAction() {
        AppUtils.onUserAction();
        EventBus.getDefault().post(new IntParam(3));
    }

    @Override
    public final void onClipClick(int timeStamp) {
        // The guard keeps a click from reopening the music editor while it is shown. Otherwise the
        // track is refreshed, playback paused, the editor opened at the clicked timestamp and
        // userSeeking cleared.
        if (!presenter.view.isFragmentShown(VideoEditMusicFragment.class)) {
            TrackClipHelper.getInstance().refreshAfterEdit(true);
            presenter.view.refreshView(1);
            presenter.player.pause();
            presenter.view.refreshView(1);
            VideoEditPresenter.openEditMusic(timeStamp);
            presenter.userSeeking = false;
        }
    }

    @Override
    public final void onClipSelected(boolean isDown, int timeStamp) {
    }

    @Override
    public final void onDoubleClickClipChanged(boolean isDown, int timeStamp) {
        // Runs the same steps as a single click, so a double-click also opens the music editor.
        if (!presenter.view.isFragmentShown(VideoEditMusicFragment.class)) {
            TrackClipHelper.getInstance().refreshAfterEdit(true);
            presenter.view.refreshView(1);
            presenter.player.pause();
            presenter.view.refreshView(1);
            VideoEditPresenter.openEditMusic(timeStamp);
            presenter.userSeeking = false;
        }
    }

    @Override
    public final void onTrackTouched() {
        presenter.pauseIfPlaying();
    }

    @Override
    public final void onItemSeekStart(int clipIndex, boolean isStart) {
        // Do nothing
    }

    @Override
    public final void onItemSeeking(long currentPosUs) {
        // Do nothing
    }

    @Override
    public final void onItemSeekFinished(int index, long positionUs) {
        // Do nothing
    }

    @Override
    public final void onTouchStateChanged(boolean isDown) {
        presenter.view.setItemViewActive(isDown);
    }

    @Override
    public final void onRequestRefresh() {
        presenter.view.updateTrackLayout();
    }

    @Override
    public final void onRequestUpdate() {
        presenter.onTrackScrollFinished();
    }

    @Override
    public final void onDismissProgress() {
        presenter.view.setTrackSeekToolsVisible(false);
    }
}
