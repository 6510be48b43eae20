/*
 * Fills the six view fields of a ConsumePurchasesFragment from a butterknife Finder when
 * constructed, and clears them in unbind. findRequiredViewAsType also checks the view's class, so
 * a view of another type under one of these ids fails as well. unbind works once; a later call
 * throws because target is nulled at its end.
 */
package com.jalralin.instashot.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

/**
 * Every lookup is required, so a layout lacking any of these ids fails when binding.
 */
public final class ConsumePurchasesFragmentBinding<T extends ConsumePurchasesFragment> implements Unbinder {
    /**
     * Set on construction and nulled by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    public ConsumePurchasesFragmentBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mBackImageView = finder.findRequiredViewAsType(source, R.id.backImageView, "field 'mBackImageView'", ImageView.class);
        target.mRestoreTextView = finder.findRequiredViewAsType(source, R.id.restoreTextView, "field 'mRestoreTextView'", TextView.class);
        // Plain findRequiredView is enough here, since the field is typed as View.
        target.mProgressLayout = finder.findRequiredView(source, R.id.progressLayout, "field 'mProgressLayout'");
        target.mProgressTextView = finder.findRequiredViewAsType(source, R.id.progressTextView, "field 'mProgressTextView'", TextView.class);
        target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.emptyTextView, "field 'mEmptyTextView'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling each field stops the fragment from holding views after unbinding.
        target.mBackImageView = null;
        target.mRestoreTextView = null;
        target.mProgressLayout = null;
        target.mProgressTextView = null;
        target.mEmptyTextView = null;
        target.mRecyclerView = null;

        // Clearing target makes any later unbind throw.
        this.target = null;
    }
}
