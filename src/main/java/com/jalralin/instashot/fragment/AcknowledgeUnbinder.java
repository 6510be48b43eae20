/*
 * Binds and clears the three views of an AcknowledgeFragment. The constructor looks each view up
 * as a required view, passing the field name for the finder's error text. unbind nulls those
 * fields and then the stored target, so a second unbind throws.
 */
package com.jalralin.instashot.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class AcknowledgeUnbinder<T extends AcknowledgeFragment> implements Unbinder {
    protected T target;
    
    /**
     * Constructing the object performs the binding; all three ids must be present in source with
     * the given types.
     */
    public AcknowledgeUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mBackImageView = finder.findRequiredViewAsType(source, R.id.backImageView, "field 'mBackImageView'", ImageView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mAcknowledgeTextView = finder.findRequiredViewAsType(source, R.id.acknowledgeTextView, "field 'mAcknowledgeTextView'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call fails with
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mBackImageView = null;
            target.mRecyclerView = null;
            target.mAcknowledgeTextView = null;
            // Clearing the target last makes this object single-use.
            this.target = null;
        }
    }
}
