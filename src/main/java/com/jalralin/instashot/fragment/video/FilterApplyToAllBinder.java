/*
 * Binds the apply-to-all fragment's preview image and OK button into its fields and clears both in
 * unbind. A second unbind throws, because the first sets the target to null.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.OverlayImageView;
import com.video.nin.cut.face.R;

public final class FilterApplyToAllBinder<T extends FilterApplyToAllFragment> implements Unbinder {
    protected T target;

    public FilterApplyToAllBinder(final T target, final Finder finder, final Object source) {
        super();
        this.target = target;
        // Throws if either id is missing from source or resolves to another view type; the quoted
        // name appears in that error.
        target.mImageApplyToAll = finder.findRequiredViewAsType(source, R.id.image_apply_to_all, "field 'mImageApplyToAll'", OverlayImageView.class);
        target.mOkBtn = finder.findRequiredViewAsType(source, R.id.ok_btn, "field 'mOkBtn'", Button.class);
    }

    @Override
    public final void unbind() {
        final T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mImageApplyToAll = null;
        target.mOkBtn = null;
        this.target = null;
    }
}
