/*
 * Fills a VideoToolsMenuAdapter.MenuViewHolder's icon and text fields from its view and clears
 * them again on unbind, following ButterKnife's Unbinder contract; unbind works once, and a second
 * call throws IllegalStateException.
 */
package com.jalralin.instashot.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class VideoMenuViewHolderBinding<T extends VideoToolsMenuAdapter.MenuViewHolder> implements Unbinder
{
    protected T target;

    public VideoMenuViewHolderBinding(T target, Finder finder, Object source)
    {
        this.target = target;
        // findRequiredViewAsType throws when either id is missing or has the wrong view type, so a
        // mismatched layout fails here at construction.
        target.icon = finder.findRequiredViewAsType(source, R.id.icon_video_menu, "field \'icon\'", ImageView.class);
        target.text = finder.findRequiredViewAsType(source, R.id.text_video_menu, "field \'text\'", TextView.class);
    }

    @Override
    public final void unbind()
    {
        T boundTarget = this.target;
        if (boundTarget == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            boundTarget.icon = null;
            boundTarget.text = null;
            // Nulling target sends any later unbind into the exception branch.
            this.target = null;
        }
    }
}
