/*
 * Declares the purchases page's list of p items, a loading flag, and a result message shown with
 * its loading state.
 */
package com.jalralin.mvp.view2;

import com.android.billingclient.api.p;

import java.util.List;

/**
 * View of the purchases page.
 */
public interface StoreView extends BaseView {
    void showResult(boolean loading, String message);
    void showProducts(List<p> purchases);
    void setLoading(boolean loading);
}
