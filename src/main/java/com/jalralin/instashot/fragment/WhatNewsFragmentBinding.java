/*
 * Binds the views of the WhatNews fragment: the constructor fills the target's button and
 * UltraViewPager fields from source, and unbind() sets both back to null and clears the target.
 */
package com.jalralin.instashot.fragment;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.tmall.ultraviewpager.UltraViewPager;
import com.video.nin.cut.face.R;

public final class WhatNewsFragmentBinding<T extends WhatNewsFragment> implements Unbinder {

    protected T target;

    public WhatNewsFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Both views are required, so a missing id or a view of the wrong type makes construction
        // throw.
        target.mNextFeatureBtn = finder.findRequiredViewAsType(source, R.id.new_feature_btn, "field 'mNextFeatureBtn'", Button.class);
        target.mUltraViewpager = finder.findRequiredViewAsType(source, R.id.ultra_viewpager, "field 'mUltraViewpager'", UltraViewPager.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            // A repeated unbind() throws IllegalStateException, because target was set to null by
            // the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mNextFeatureBtn = null;
        target.mUltraViewpager = null;

        this.target = null;
    }

}
