/*
 * Binds the views of the Q&A fragment: the constructor looks up four required views in source and
 * writes them into the target's fields, and unbind() sets them back to null and drops the target.
 */
package com.jalralin.instashot.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class QAndAFragmentBinding<T extends QAndAFragment> implements Unbinder {
    protected T target;

    public QAndAFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the constructor throw, naming the quoted
        // field.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mBackImageView = finder.findRequiredViewAsType(source, R.id.icon_back, "field 'mBackImageView'", ImageView.class);
        // mToolbar is bound to the btn_back view with findRequiredView, which applies no type
        // check.
        target.mToolbar = finder.findRequiredView(source, R.id.btn_back, "field 'mToolbar'");
        target.mText = finder.findRequiredViewAsType(source, R.id.setting_title, "field 'mText'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Calling unbind() twice throws IllegalStateException, because the first call sets target
        // to null at its end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        target.mBackImageView = null;
        target.mToolbar = null;
        target.mText = null;

        this.target = null;
    }
}
