/*
 * Runs on the next layout pass: it unregisters itself, selects the captured item in the
 * presenter's item manager, and opens track panel 2 at that item's index among the sticker items.
 */
package com.jalralin.mvp.presenter2;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jalralin.data.GenericItemParam;

final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoEditPresenter presenter;
    final View view;
    final GenericItemParam item;

    VideoLayoutListener(VideoEditPresenter param, View param2, GenericItemParam param3) {
        presenter = param;
        view = param2;
        item = param3;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first means later layout passes do not reselect the item or reopen the
        // panel.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        presenter.itemManager.setSelectedItem(item.item);
        presenter.view.showTrackPanel(2, presenter.itemManager.getStickerItems().indexOf(item.item));
    }
}
