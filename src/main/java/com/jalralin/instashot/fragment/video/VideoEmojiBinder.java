/*
 * Connects a VideoEmojiFragment's apply button, tab layout, pager and delete button to the views
 * of its layout through the ButterKnife Finder, failing at the first id that is missing or of the
 * wrong class. unbind nulls the same four fields and drops the target.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.CustomTabLayout;
import com.video.nin.cut.face.R;

public final class VideoEmojiBinder<T extends VideoEmojiFragment> implements Unbinder {
    protected T target;

    public VideoEmojiBinder(final T target, final Finder finder, final Object source) {
        this.target = target;
        target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", ImageButton.class);
        target.mEmojiTl = finder.findRequiredViewAsType(source, R.id.emoji_tl, "field 'mEmojiTl'", CustomTabLayout.class);
        target.mEmojiVp = finder.findRequiredViewAsType(source, R.id.emoji_vp, "field 'mEmojiVp'", ViewPager.class);
        target.mBtnDelete = finder.findRequiredViewAsType(source, R.id.fab_delete_emoji, "field 'mBtnDelete'", ImageView.class);
    }

    @Override
    public final void unbind() {
        final T target = this.target;
        // A second unbind arrives here with no target and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnApply = null;
        target.mEmojiTl = null;
        target.mEmojiVp = null;
        target.mBtnDelete = null;
        this.target = null;
    }
}
