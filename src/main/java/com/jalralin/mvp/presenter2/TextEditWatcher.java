/*
 * Keeps VideoTextPresenter's current text item in step with its EditText. Each change copies the
 * whole field into the item and redraws. After the change, focus and empty state are pushed
 * through presenter.updateTextItem(true, isEmpty). Nothing happens when the current item is not a
 * text item or the view is null, nor, after the change, when the text or field is null.
 */
package com.jalralin.mvp.presenter2;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.mvp.view.IVideoTextView;

final class TextEditWatcher implements TextWatcher {

    final VideoTextPresenter presenter;

    TextEditWatcher(VideoTextPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtils.info("VideoTextPresenter", "beforeTextChanged");
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        StickerItem textItem = presenter.itemManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(textItem) && presenter.view != null) {
            // The full field contents replace the item's text, not only the range given by start
            // and count.
            textItem.setText(s.toString());
            textItem.refresh();
            ((IVideoTextView) presenter.view).refreshView(1);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        StickerItem textItem = presenter.itemManager.getCurrentTextItem();
        if (s != null && presenter.editText != null && presenter.view != null) {
            if (!ItemUtils.isTextItem(textItem)) {
                LogUtils.info("VideoTextPresenter", "curTextItem is not TextItem");
            } else {
                boolean isEmpty;
                // An empty field, e.g. after deleting the last character, makes updateTextItem put
                // the default text back into the item and mark it done editing.
                if (s.length() <= 0) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
                presenter.updateTextItem(true, isEmpty);
            }
        } else {
            LogUtils.info("VideoTextPresenter", "s == null || mEditText == null || mView == null");
        }
    }
}
