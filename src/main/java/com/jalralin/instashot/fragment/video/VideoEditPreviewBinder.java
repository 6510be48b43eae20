/*
 * Connects a VideoEditPreviewFragment's playback control fields to the views of its layout and
 * later clears them. The constructor finds each view by resource id through the ButterKnife Finder
 * and assigns it to the target, and unbind nulls the same fields and drops the target.
 * Construction must come first, and unbind may run only once.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.AppCompatImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class VideoEditPreviewBinder<T extends VideoEditPreviewFragment> implements Unbinder {
    protected T target;

    public VideoEditPreviewBinder(final T target, final Finder finder, final Object source) {
        this.target = target;
        target.mVideoEditPreviewPlayCtrl = finder.findRequiredViewAsType(source, R.id.video_edit_preview_play_ctrl, "field 'mVideoEditPreviewPlayCtrl'", AppCompatImageView.class);
        target.mVideoEditPreviewSeekBar = finder.findRequiredViewAsType(source, R.id.video_edit_preview_seek_bar, "field 'mVideoEditPreviewSeekBar'", SeekBar.class);
        target.mVideoEditPreviewZoomOut = finder.findRequiredViewAsType(source, R.id.video_edit_preview_zoom_out, "field 'mVideoEditPreviewZoomOut'", AppCompatImageView.class);
        // Fetched as a plain View with no class check, unlike the typed lookups around it; a
        // missing id still fails.
        target.mPreviewCtrlLayout = finder.findRequiredView(source, R.id.video_edit_preview_ctrl_layout, "field 'mPreviewCtrlLayout'");
        target.mVideoEditPreviewCurTime = finder.findRequiredViewAsType(source, R.id.video_edit_preview_cur_time, "field 'mVideoEditPreviewCurTime'", TextView.class);
        target.mVideoEditPreviewTotalTime = finder.findRequiredViewAsType(source, R.id.video_edit_preview_total_time, "field 'mVideoEditPreviewTotalTime'", TextView.class);
    }

    @Override
    public final void unbind() {
        final T target = this.target;
        // Reached on a repeated unbind, which throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mVideoEditPreviewPlayCtrl = null;
        target.mVideoEditPreviewSeekBar = null;
        target.mVideoEditPreviewZoomOut = null;
        target.mPreviewCtrlLayout = null;
        target.mVideoEditPreviewCurTime = null;
        target.mVideoEditPreviewTotalTime = null;
        this.target = null;
    }
}
