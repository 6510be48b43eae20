/*
 * Declares what the remove-ads page is told about a purchase: its price, progress and success. It
 * also gives access to its host activity and a way to remove a fragment by class.
 */
package com.jalralin.mvp.view;

import android.app.Activity;

import com.jalralin.mvp.view2.BaseView;

/**
 * The remove-ads page.
 */
public interface IRemoveAdsView extends BaseView {
    void onPurchaseSucceeded();
    void showPrice(String price);
    void hideProgress();
    void removeFragment(Class cls);
    Activity getHostActivity();
}
