/*
 * Handles track events for sticker items through the presenter and its item manager. Moved clips
 * go to onClipTrimChanged as StickerItems, and the three actions post IntParam 1, 2 or 3 on the
 * default EventBus. Selection and double-click either select the item at the given index with
 * selected-index type 2 or clear all selection. Item seek start, move and finish drive the
 * presenter's seek-bar handlers while the item is marked as dragging. Single clicks are ignored.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.IntParam;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.instashot.videoengine.ClipBase;
import com.jalralin.track.TrackListener;

import org.greenrobot.eventbus.EventBus;

final class VideoTrackListener implements TrackListener {
    final VideoEditPresenter presenter;

    VideoTrackListener(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void onClipMoved(ClipBase clipBase, int position, int represent) {
        // The cast requires every clip on this track to be a StickerItem.
        StickerItem stickerItem = (StickerItem) clipBase;
        presenter.onClipTrimChanged(stickerItem, position, represent);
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
    public final void onClipClick(int clipIndex) {
    }

    @Override
    public final void onClipSelected(boolean isDown, int clipIndex) {
        // Playback is paused on both press and release, before selection changes.
        presenter.player.pause();

        if (isDown) {
            // If the index has no item, nothing else changes beyond the pause.
            StickerItem stickerItem = (StickerItem) presenter.itemManager.getItem(clipIndex);
            if (stickerItem != null) {
                presenter.itemManager.setSelectedItem(stickerItem);
                presenter.itemManager.setSelectedIndex(clipIndex, 2);
                presenter.view.setSeekBarProgress(presenter.player.getCurrentPosition());
                presenter.view.refreshView(1);
            }
        } else {
            presenter.view.setItemViewActive(false);
            presenter.itemManager.setSelectedIndex(-1, -1);
            presenter.itemManager.deselectAll();
            presenter.view.refreshView(1);

        }
    }

    @Override
    public final void onDoubleClickClipChanged(boolean isDown, int timestamp) {
        LogUtils.e("VideoEditPresenter", "onDoubleClickClipChanged: " + isDown);
        if (isDown) {
            presenter.view.setItemViewActive(true);
            // The timestamp argument is passed to getItem and setSelectedIndex as the item index.
            StickerItem stickerItem = (StickerItem) presenter.itemManager.getItem(timestamp);
            if (stickerItem != null) {
                presenter.itemManager.setSelectedItem(stickerItem);
                presenter.itemManager.setSelectedIndex(timestamp, 2);
                long currentPosUs = presenter.player.getCurrentPosition();

                // The view is refreshed only when the playhead lies strictly inside the item's
                // time span.
                if (stickerItem.startTime < currentPosUs && currentPosUs < stickerItem.getEndTime()) {
                    presenter.view.refreshView(1);
                }
                // Seeks 5,000 inside whichever end is nearer the playhead, with ties going to the
                // start. E.g. start 1,000,000, end 3,000,000, playhead 2,500,000: 1,500,000 >
                // 500,000, so the seek goes to 2,995,000.
                if (Math.abs(currentPosUs - stickerItem.startTime)
                        <= Math.abs(currentPosUs - stickerItem.getEndTime())) {
                    presenter.seekTo(stickerItem.startTime + 5 * 1000, true, true);
                } else {
                    presenter.seekTo(stickerItem.getEndTime() - 5 * 1000, true, true);
                }
            }
        } else {
            presenter.view.setItemViewActive(false);
            presenter.itemManager.setSelectedIndex(-1, -1);
            presenter.itemManager.deselectAll();
            presenter.view.refreshView(1);
        }
    }

    @Override
    public final void onTrackTouched() {
        presenter.pauseIfPlaying();
    }

    @Override
    public final void onItemSeekStart(int index, boolean isStart) {
        LogUtils.e("VideoEditPresenter", "onItemSeekStart: ");
        StickerItem stickerItem = (StickerItem) presenter.itemManager.getItem(index);
        // The item is marked as dragging, and the presenter's seek start runs, only when an item
        // exists at the index.
        if (stickerItem != null) {
            presenter.itemManager.setDraggingItem(stickerItem);
            presenter.onSeekBarStart(index, isStart);
        }
    }

    @Override
    public final void onItemSeeking(long positionUs) {
        presenter.onSeekBarMoved(positionUs);
    }

    @Override
    public final void onItemSeekFinished(int index, long positionUs) {
        LogUtils.e("VideoEditPresenter", "onItemSeekFinished: ");
        StickerItem stickerItem = (StickerItem) presenter.itemManager.getItem(index);

        // The dragging mark is cleared only for an existing item, but onSeekBarReleased runs
        // either way, so a release is always reported.
        if (stickerItem != null) {
            presenter.itemManager.setDraggingItem(null);
        }
        presenter.onSeekBarReleased(positionUs);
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
