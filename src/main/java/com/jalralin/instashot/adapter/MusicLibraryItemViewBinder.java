/*
 * Fills a music-library row holder's view fields from source by id at construction, and unbind
 * nulls them all before the binder drops its target. findRequiredView and findRequiredViewAsType
 * fail when a view is missing or has the wrong class, so the row layout must provide every id
 * listed here.
 */
package com.jalralin.instashot.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class MusicLibraryItemViewBinder<T extends BaseMusicAdapter.MusicLibraryItemViewHolder> implements Unbinder {
    protected T target;

    public MusicLibraryItemViewBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.mTopLine = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
        target.mMusicLibLayout = finder.findRequiredViewAsType(source, R.id.music_library_layout, "field 'mMusicLibLayout'", LinearLayout.class);
        target.mMusicIconIv = finder.findRequiredViewAsType(source, R.id.music_icon, "field 'mMusicIconIv'", ImageView.class);
        // mMusicUseTv is typed as ImageView and bound to the playback_state view.
        target.mMusicUseTv = finder.findRequiredViewAsType(source, R.id.playback_state, "field 'mMusicUseTv'", ImageView.class);
        target.mMusicNameTv = finder.findRequiredViewAsType(source, R.id.music_name_tv, "field 'mMusicNameTv'", TextView.class);
        target.mMusicAuthorTv = finder.findRequiredViewAsType(source, R.id.music_author_tv, "field 'mMusicAuthorTv'", TextView.class);
        target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // Unbinding twice throws, because target is cleared at the end of the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Every field set in the constructor is cleared here, so the holder keeps no view
        // references after unbind.
        target.mTopLine = null;
        target.mMusicLibLayout = null;
        target.mMusicIconIv = null;
        target.mMusicUseTv = null;
        target.mMusicNameTv = null;
        target.mMusicAuthorTv = null;
        target.mLine = null;
        this.target = null;
    }
}
