/*
 * Binds the views of a folder selector fragment: the constructor looks up four required views in
 * source and stores them in the target's fields, and unbind() sets those fields back to null. The
 * binding keeps the target until unbind(), which can succeed only once.
 */
package com.jalralin.instashot.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class FolderSelectorFragmentBinding<T extends FolderSelectorFragment> implements Unbinder {
    protected T target;

    public FolderSelectorFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted field name goes into that error message.
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mApplyImageView = finder.findRequiredViewAsType(source, R.id.applyImageView, "field 'mApplyImageView'", AppCompatImageView.class);
        target.mCancelImageView = finder.findRequiredViewAsType(source, R.id.cancelImageView, "field 'mCancelImageView'", AppCompatImageView.class);
        target.mSelectedPathTextView = finder.findRequiredViewAsType(source, R.id.selectedPathTextView, "field 'mSelectedPathTextView'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind() finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRecyclerView = null;
        target.mApplyImageView = null;
        target.mCancelImageView = null;
        target.mSelectedPathTextView = null;

        // Dropping the target reference is what marks the binding as cleared.
        this.target = null;
    }
}
