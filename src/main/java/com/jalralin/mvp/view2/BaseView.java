package com.jalralin.mvp.view2;

/**
 * Root of the views that BaseMvpFragment passes to its presenter.
 */
public interface BaseView {
}
