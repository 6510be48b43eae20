/*
 * Adapts the timeline track's callbacks to VideoEditPresenter. Clip moves and item seek gestures
 * are forwarded to presenter handlers. The three action callbacks post IntParam 1, 2 or 3 on the
 * default EventBus. Clip selection and double clicks pause the player and change the item
 * manager's selection and item state, but only while the activity's fragment back stack is empty.
 * A seek gesture marks its item as touched at the start and clears it at the end, around
 * onSeekBarStart, onSeekBarMoved and onSeekBarReleased.
 */
package com.jalralin.mvp.presenter2;

import android.support.v4.app.FragmentManager;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.IntParam;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.instashot.videoengine.ClipBase;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.track.TrackListener;
import com.jalralin.appconfig.AppUtils;

import org.greenrobot.eventbus.EventBus;

final class VideoEditTimelineListener implements TrackListener {

    final VideoEditPresenter presenter;

    VideoEditTimelineListener(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClipMoved(ClipBase clip, int newOrder, int oldOrder) {
        // The cast requires every clip from the track to be a GraphicItem. The new and old order
        // pass through unchanged to onClipTrimChanged.
        GraphicItem item = (GraphicItem) clip;
        presenter.onClipTrimChanged(item, newOrder, oldOrder);
    }

    @Override
    public final void onPrimaryAction() {
        // Each action posts a fresh IntParam after AppUtils.prepareEvent, and subscribers tell the
        // three actions apart by its value.
        AppUtils.prepareEvent();
        EventBus.getDefault().post(new IntParam(1));
    }

    @Override
    public final void onSecondaryAction() {
        AppUtils.prepareEvent();
        EventBus.getDefault().post(new IntParam(2));
    }

    @Override
    public final void onTertiaryAction() {
        AppUtils.prepareEvent();
        EventBus.getDefault().post(new IntParam(3));
    }

    @Override
    public final void onClipClick(int position) {

    }

    @Override
    public final void onClipSelected(boolean isSticker, int itemIndex) {
        FragmentManager fm = ((IVideoEditView) presenter.view).getActivity().getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        // With any fragment on the back stack the selection is ignored entirely, including the
        // pause.
        if (count == 0) {
            ((IVideoEditView) presenter.view).hideTrackSeekTools();
            presenter.player.pause();
            if (isSticker) {
                // The item is cast to StickerItem, and a null result skips selection, state change
                // and refresh.
                StickerItem sticker = (StickerItem) presenter.itemManager.getItemAt(itemIndex);
                if (sticker != null) {
                    presenter.itemManager.selectItem(sticker);
                    // The selected index gets state 4, and the view's position is synced to the
                    // player's before redrawing.
                    presenter.itemManager.setItemState(itemIndex, 4);
                    ((IVideoEditView) presenter.view).setCurrentPosition(presenter.player.getCurrentPosition());
                    ((IVideoEditView) presenter.view).refreshView(1);
                }
            } else {
                ((IVideoEditView) presenter.view).setItemViewActive(false);
                // A non-sticker selection clears all item state: index -1 with state -1, then
                // deselectAll.
                presenter.itemManager.setItemState(-1, -1);
                presenter.itemManager.deselectAll();
                ((IVideoEditView) presenter.view).refreshView(1);
            }
        }
    }

    @Override
    public final void onDoubleClickClipChanged(boolean isSticker, int itemIndex) {
        FragmentManager fm = ((IVideoEditView) presenter.view).getActivity().getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();

        // Same back-stack guard as onClipSelected; with a fragment open nothing happens.
        if (count == 0) {
            presenter.player.pause();
            if (isSticker) {
                StickerItem stickerItem = (StickerItem) presenter.itemManager.getItemAt(itemIndex);
                if (stickerItem != null) {
                    presenter.itemManager.selectItem(stickerItem);
                    presenter.itemManager.setItemState(itemIndex, 4);
                    long curPosition = presenter.player.getCurrentPosition();
                    // The redraw happens only when the playhead lies strictly inside the item's
                    // span; both edges are excluded.
                    if (stickerItem.startTime < curPosition && curPosition < stickerItem.getEndTime()) {
                        ((IVideoEditView) presenter.view).refreshView(1);
                    }

                    // Seek just inside whichever edge of the item is nearer
                    if (Math.abs(curPosition - stickerItem.startTime) <= Math.abs(curPosition - stickerItem.getEndTime())) {
                        // Example: start 10000, end 50000. At position 20000 the distances are
                        // 10000 and 30000, so it seeks to 15000. At position 45000 they are 35000
                        // and 5000, so it seeks to 45000. A tie goes to the start edge.
                        presenter.player.seekTo(stickerItem.startTime + 5000, true, true);
                    } else {
                        presenter.player.seekTo(stickerItem.getEndTime() - 5000, true, true);
                    }
                }
            } else {
                ((IVideoEditView) presenter.view).setItemViewActive(false);
                presenter.itemManager.setItemState(-1, -1);
                presenter.itemManager.deselectAll();
                ((IVideoEditView) presenter.view).refreshView(1);
            }
        }
    }

    @Override
    public final void onTrackTouched() {
        presenter.pauseIfPlaying();
    }

    @Override
    public final void onItemSeekStart(int itemIndex, boolean isStart) {
        LogUtils.info("VideoEditPresenter", "onItemSeekStart: ");
        // The touched item is set, and onSeekBarStart called, only when an item exists at
        // itemIndex.
        StickerItem item = (StickerItem) presenter.itemManager.getItemAt(itemIndex);
        if (item != null) {
            presenter.itemManager.setTouchedItem(item);
            presenter.onSeekBarStart(itemIndex, isStart);
        }
    }

    @Override
    public final void onItemSeeking(long timeMs) {
        presenter.onSeekBarMoved(timeMs);
    }

    @Override
    public final void onItemSeekFinished(int itemIndex, long positionUs) {
        LogUtils.info("VideoEditPresenter", "onItemSeekFinished: ");
        // The touched item is cleared only if the index still holds an item, but onSeekBarReleased
        // runs in every case with positionUs.
        if ((StickerItem) presenter.itemManager.getItemAt(itemIndex) != null) {
            presenter.itemManager.setTouchedItem(null);
        }
        presenter.onSeekBarReleased(positionUs);
    }

    @Override
    public final void onTouchStateChanged(boolean isDown) {
        ((IVideoEditView) presenter.view).setItemViewActive(isDown);
    }

    @Override
    public final void onRequestRefresh() {
        ((IVideoEditView) presenter.view).updateTrackLayout();
    }

    @Override
    public final void onRequestUpdate() {
        presenter.onTrackScrollFinished();
    }

    @Override
    public final void onDismissProgress() {
        ((IVideoEditView) presenter.view).setTrackSeekToolsVisible(false);
    }
}
