/*
 * View holder with chainable setters for the music name text and the track item. Each setter does
 * nothing when that view is not in the row's layout, and each returns this holder.
 */
package com.jalralin.instashot.adapter.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.video.nin.cut.face.R;

public class XBaseViewHolder extends BaseViewHolder {

    public XBaseViewHolder(View view) {
        super(view);
    }

    public final BaseViewHolder setMusicNameSelected(boolean selected) {
        View view = getView(R.id.music_name_tv);
        if (null != view) {
            view.setSelected(selected);
        }
        return this;
    }

    public final XBaseViewHolder setMusicNameEllipsize(TextUtils.TruncateAt where) {
        TextView view = getView(R.id.music_name_tv);
        if (null != view) {
            view.setEllipsize(where);
        }
        return this;
    }

    public final BaseViewHolder setTrackWidth(int width) {
        View view = getView(R.id.track_item);
        if (null != view) {
            // The new width, in pixels or a LayoutParams constant, only changes the params object.
            // The view uses it on its next layout pass.
            view.getLayoutParams().width = width;
        }
        return this;
    }

    public final BaseViewHolder setTrackHeight(int height) {
        View view = getView(R.id.track_item);
        if (null != view) {
            view.getLayoutParams().height = height;
        }
        return this;
    }
}
