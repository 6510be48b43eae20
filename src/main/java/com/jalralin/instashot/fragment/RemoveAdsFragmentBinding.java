/*
 * Binds the views of the remove-ads fragment: the constructor puts three required views from
 * source into the target's fields, and unbind() sets them back to null and drops the target, so a
 * second call throws.
 */
package com.jalralin.instashot.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class RemoveAdsFragmentBinding<T extends RemoveAdsFragment> implements Unbinder {
    protected T target;

    public RemoveAdsFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the constructor throw, naming the quoted
        // field.
        target.mRemoveAdsPrices = finder.findRequiredViewAsType(source, R.id.remove_ads_price_text, "field 'mRemoveAdsPrices'", AppCompatTextView.class);
        // btnRemoveAds uses findRequiredView without a type, so any View with that id is accepted.
        target.btnRemoveAds = finder.findRequiredView(source, R.id.remove_ads_btn, "field 'btnRemoveAds'");
        target.btnCancel = finder.findRequiredViewAsType(source, R.id.fab_action_cancel, "field 'btnCancel'", ImageView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRemoveAdsPrices = null;
        target.btnRemoveAds = null;
        target.btnCancel = null;

        this.target = null;
    }
}
