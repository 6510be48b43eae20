/*
 * Connects a color panel to the selected text item: onCreate shows its current color as a "#" hex
 * string, and onColorSelected writes the chosen color back and redraws. Both do nothing unless the
 * selected item is a text item.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.jalralin.appconfig.ViewUtils;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.mvp.view.ColorPanelView;

public final class VideoTextColorPresenter extends BaseItemPresenter<ColorPanelView> {
    public VideoTextColorPresenter(ColorPanelView view) {
        super(view);
    }

    @Override
    public final void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        StickerItem item = itemManager.getSelectedTextItem();
        if (ItemUtils.isTextItem(item)) {
            int color = item.getTextColor();
            // Only red, green and blue are joined after "#", so the alpha channel is left out of
            // the shown value.
            view.setSelectedColor("#"
                    + ViewUtils.toHexString(Color.red(color))
                    + ViewUtils.toHexString(Color.green(color))
                    + ViewUtils.toHexString(Color.blue(color))
            );
        }
    }

    public final void onColorSelected(int color) {
        StickerItem item = itemManager.getSelectedTextItem();
        if (ItemUtils.isTextItem(item)) {
            item.setTextColor(color);
            // Redraws after the color change so the text shows the new color.
            view.refreshView(1);
        }
    }

    @Override
    public final String getLogTag() {
        return "VideoTextColorPresenter";
    }
}
