/*
 * ButterKnife-style binder that finds the music_end_hint view in source and stores it in the
 * holder's mEndHint field. unbind clears that field again and releases the holder.
 */
package com.jalralin.instashot.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class MusicEndHitViewBinder<T extends BaseMusicAdapter.MusicEndHitViewHolder> implements Unbinder {
    protected T target;

    public MusicEndHitViewBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mEndHint = finder.findRequiredView(source, R.id.music_end_hint, "field 'mEndHint'");
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binder can be unbound only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mEndHint = null;
        this.target = null;
    }
}
