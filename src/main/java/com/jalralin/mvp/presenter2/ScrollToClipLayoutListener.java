/*
 * One-shot layout listener. On the first global layout it unregisters itself, then asks the edit
 * view to open track panel 4 at the index of the event's item among the sticker items.
 */
package com.jalralin.mvp.presenter2;

import android.view.View;
import android.view.ViewTreeObserver;

import com.jalralin.data.IndexedItemParam;
import com.jalralin.mvp.view.IVideoEditView;

final class ScrollToClipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final IndexedItemParam itemEvent;
    final VideoEditPresenter presenter;
    final View view;

    ScrollToClipLayoutListener(VideoEditPresenter presenter, View view, IndexedItemParam itemEvent) {
        this.presenter = presenter;
        this.view = view;
        this.itemEvent = itemEvent;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first keeps later layout passes from reopening the panel. If the item is
        // not among the sticker items, indexOf passes -1.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ((IVideoEditView) this.presenter.view).showTrackPanel(4, this.presenter.itemManager.getStickerItems().indexOf(this.itemEvent.item));
    }
}
