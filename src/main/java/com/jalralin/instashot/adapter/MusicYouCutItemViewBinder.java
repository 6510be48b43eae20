/*
 * Wires a row holder's icon container, icon, name and author views from source by id. unbind nulls
 * the same four fields and then drops the target. Each lookup is required and typed, so the row
 * layout must supply all four ids with matching view classes.
 */
package com.jalralin.instashot.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class MusicYouCutItemViewBinder<T extends BaseMusicAdapter.MusicYouCutItemViewHolder> implements Unbinder {
    protected T target;

    public MusicYouCutItemViewBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mMusicIconIvLayout = finder.findRequiredViewAsType(source, R.id.music_icon_layout, "field 'mMusicIconIvLayout'", LinearLayout.class);
        target.mMusicIconIv = finder.findRequiredViewAsType(source, R.id.music_icon, "field 'mMusicIconIv'", ImageView.class);
        target.mMusicNameTv = finder.findRequiredViewAsType(source, R.id.music_name_tv, "field 'mMusicNameTv'", TextView.class);
        target.mMusicAuthorTv = finder.findRequiredViewAsType(source, R.id.music_author_tv, "field 'mMusicAuthorTv'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            // Guards against a second unbind. this.target is nulled at the end of the first call,
            // so the next call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mMusicIconIvLayout = null;
        target.mMusicIconIv = null;
        target.mMusicNameTv = null;
        target.mMusicAuthorTv = null;
        this.target = null;
    }
}
