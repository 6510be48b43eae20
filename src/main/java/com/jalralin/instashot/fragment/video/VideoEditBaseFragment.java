/*
 * Base for video editing fragments that share a video player. onViewCreated attaches the presenter
 * to the layout's video_player view and looks up the seek animation, replay and play image views.
 * onDestroyView calls the presenter's onDestroy before the parent tears the view down, and
 * onSaveInstanceState stores the presenter's saved state under the fragment's tag name. The
 * remaining callbacks show or hide the activity's menu, compute the preview rectangle and run the
 * seeking animation, while several view interface methods are left empty.
 */
package com.jalralin.instashot.fragment.video;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.BaseVideoPresenter;
import com.jalralin.mvp.view.IBaseVideoView;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.jalralin.appconfig.ViewUtils;
import com.video.nin.cut.face.R;

public abstract class VideoEditBaseFragment<V extends IBaseVideoView, P extends BaseVideoPresenter<V>> extends BaseMvpFragment<V, P> implements View.OnClickListener, IBaseVideoView<P> {
    protected ImageView playView;
    protected ImageView replayView;
    protected ImageView seekingAnimView;

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((BaseVideoPresenter) this.presenter).attachView((VideoView) view.findViewById(R.id.video_player));
        this.seekingAnimView = (ImageView) view.findViewById(R.id.seeking_anim);
        this.replayView = (ImageView) view.findViewById(R.id.video_gallery_replay);
        this.playView = (ImageView) view.findViewById(R.id.video_gallery_play);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        ((BaseVideoPresenter)this.presenter).onDestroy();
        super.onDestroyView();
    }

    @Override
    protected void setMenuVisible(final boolean visible) {
        // The menu views belong to the activity, so nothing changes once the activity is no longer
        // alive.
        if (this.isActivityAlive()) {
            final View menuLayout = this.activity.findViewById(R.id.video_menu_layout);
            final View actionMenu = this.activity.findViewById(R.id.fab_action_menu);
            ViewUtils.setVisible(menuLayout, visible);
            ViewUtils.setVisible(actionMenu, visible);
        }
    }

    @Override
    public Rect getPreviewRect() {
        return ViewUtils.calculatePreviewRect(this.context, true, false, 0.0f);
    }

    @Override
    public final void showSeekingAnimation(final boolean show) {
        // The drawable is fetched before the visibility change and is then started or stopped to
        // match show.
        final AnimationDrawable drawable = ViewUtils.getAnimationDrawable(this.seekingAnimView);
        ViewUtils.setVisible(this.seekingAnimView, show);
        if (show) {
            ViewUtils.startAnimation(drawable);
        } else {
            ViewUtils.stopAnimation(drawable);
        }
    }

    @Override
    public void onClick(final View view) {
    }

    @Override
    public final void updateClip(final int index, final MediaClip mediaClip) {
    }

    @Override
    public final void onVideoSaved(final Uri uri, final String path) {
    }

    @Override
    public final void onGalleryEvent(final int code) {
        ((VideoGalleryActivity)this.getActivity()).removeItemAt(code);
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keyed by getTagName(), so each fragment's presenter state gets its own entry in the
        // bundle.
        bundle.putBundle(this.getTagName(), ((BaseVideoPresenter<V>)this.presenter).getSavedState());
    }

    @Override
    public final Resources getResourcesSafely() {
        // Fall back to the context's resources while detached
        return this.isAdded() ? this.getResources() : this.context.getResources();
    }
}
