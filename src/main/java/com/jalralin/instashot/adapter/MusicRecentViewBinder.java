/*
 * Binds the music_recent TextView in source to the holder's mMusicRecent field. unbind clears both
 * that field and the target, and a repeated unbind throws.
 */
package com.jalralin.instashot.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class MusicRecentViewBinder<T extends BaseMusicAdapter.MusicRecentViewHolder> implements Unbinder {
    protected T target;

    public MusicRecentViewBinder(T target, Finder finder, Object source) {
        this.target = target;
        // The lookup fails if music_recent is absent or is not a TextView.
        target.mMusicRecent = finder.findRequiredViewAsType(source, R.id.music_recent, "field 'mMusicRecent'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mMusicRecent = null;
        this.target = null;
    }
}
