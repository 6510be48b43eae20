/*
 * View contract paired with BaseActivityPresenter, showing fragments and giving a preview
 * rectangle.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;

import com.jalralin.mvp.presenter.BaseActivityPresenter;

public interface PanelView<P extends BaseActivityPresenter> {
    void showFragment(Class<?> cls);
    Rect getPreviewRect();
}
