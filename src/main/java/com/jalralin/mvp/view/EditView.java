/*
 * View contract for BaseEditPresenter. isRemoving drives which lifecycle step saves the workspace,
 * and setCanvasSize receives the size the presenter forwards.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;

import com.jalralin.mvp.presenter.BaseEditPresenter;

public interface EditView<P extends BaseEditPresenter> {
    void setCanvasSize(int width, int height);
    void showFragment(Class<?> cls);
    boolean isFragmentShown(Class<?> cls);
    void setSelectedIndex(int position);
    void setBusy(boolean busy);
    void setSaving(boolean save);
    void setTouchEnabled(boolean touchEnabled);
    boolean isRemoving();
    Rect getCanvasRect();
}
