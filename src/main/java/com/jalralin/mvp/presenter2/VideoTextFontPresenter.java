/*
 * Connects a font panel to the selected text item. onCreate shows the item's stored font path and
 * scrolls to it, but only when that path is not empty. onFontSelected looks up the font at the
 * tapped position in FontAdapter and uses the pair's second element both to load the typeface and
 * as the path kept on the item, then redraws. That stored path is what the next onCreate reads to
 * mark the current font.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.TypefaceUtils;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.instashot.adapter.FontAdapter;
import com.jalralin.mvp.view.FontPanelView;

public final class VideoTextFontPresenter extends BaseItemPresenter<FontPanelView> {
    public VideoTextFontPresenter(FontPanelView view) {
        super(view);
    }

    @Override
    public final void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        StickerItem item = GraphicItemManager.getInstance().getSelectedTextItem();
        if (item != null) {
            String typefaceUri = item.getFontPath();
            if (!TextUtils.isEmpty(typefaceUri)) {
                view.setFontName(typefaceUri);
                view.scrollToSelected();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public final void onFontSelected(int position) {
        StickerItem item = GraphicItemManager.getInstance().getSelectedTextItem();
        Pair<String, String> itemText = FontAdapter.getFontAt(position);
        // Does nothing if no text item is selected or the position has no font entry.
        if (item == null || itemText == null) {
            return;
        }
        // The panel's selection moves before the item changes.
        view.setFontPosition(position);
        item.setTypeface(TypefaceUtils.getTypeface(context, itemText.second));
        // Keeping the path on the item lets a later onCreate find and highlight the same font.
        item.setFontPath(itemText.second);
        view.refreshView(1);
    }

    @Override
    public final String getLogTag() {
        return "VideoTextFontPresenter";
    }
}
