/*
 * Binds the music_open_from RelativeLayout in source to the holder's mMusicOpenFrom field. unbind
 * clears that field and forgets the holder, and a second unbind throws because target is then
 * null.
 */
package com.jalralin.instashot.adapter;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class MusicOpenFromViewBinder<T extends BaseMusicAdapter.MusicOpenFromViewHolder> implements Unbinder {
    protected T target;

    public MusicOpenFromViewBinder(T target, Finder finder, Object source) {
        this.target = target;
        // Fails at bind time if the view is absent or is not a RelativeLayout.
        target.mMusicOpenFrom = finder.findRequiredViewAsType(source, R.id.music_open_from, "field 'mMusicOpenFrom'", RelativeLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mMusicOpenFrom = null;
        this.target = null;
    }
}
