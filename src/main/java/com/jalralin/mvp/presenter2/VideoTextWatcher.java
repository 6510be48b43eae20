/*
 * Keeps the selected StickerItem in step with the EditText that VideoTextPresenter2 attaches this
 * to. Android calls onTextChanged first, which copies the text and relays out the item;
 * afterTextChanged then switches the item into placeholder mode on empty text and enables the font
 * and color controls only for non-empty text.
 */
package com.jalralin.mvp.presenter2;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.mvp.view.TextFragmentView;

final class VideoTextWatcher implements TextWatcher {
    final VideoTextPresenter2 presenter;

    VideoTextWatcher(VideoTextPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        StickerItem textItem = this.presenter.itemManager.getSelectedTextItem();
        if (ItemUtils.isTextItem(textItem) && this.presenter.view != null) {
            textItem.setText(charSequence.toString());
            textItem.updateLayout();
            this.presenter.view.refreshView(1);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextFragmentView view;
        boolean z = true;
        StickerItem textItem = this.presenter.itemManager.getSelectedTextItem();
        if (editable == null || this.presenter.editText == null || this.presenter.view == null) {
            LogUtils.e("VideoTextPresenter", "s == null || mEditText == null || mView == null");
        } else if (!ItemUtils.isTextItem(textItem)) {
            LogUtils.e("VideoTextPresenter", "curTextItem is not TextItem");
        } else {
            // An empty field makes updateTextItem show the default text as a placeholder,
            // replacing the empty text that onTextChanged just copied.
            this.presenter.updateTextItem(true, editable.length() <= 0);
            this.presenter.view.setTextColorEnabled(editable.length() > 0);
            view = this.presenter.view;
            if (editable.length() <= 0) {
                z = false;
            }
            view.setTextFontEnabled(z);
            // Passes the text length, where setupEditText passes 1 or 0.
            this.presenter.view.setTextAlignment(editable.length(), textItem.getAlignment());
        }
    }
}
