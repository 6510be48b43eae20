package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ThumbnailLoader;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.AppConstants;
import com.jalralin.instashot.fragment.video.VideoFilterFragment;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.view.FilterView;

import jp.co.cyberagent.android.gpuimage.a.c_2;

/**
 * Presenter for the filter panel of the current clip. It keeps the clip's filter from when the
 * panel opened in originalFilter for cancel, and the one compare mode swaps out in compareFilter.
 */
public final class VideoFilterPresenter extends EditClipPresenter<FilterView> {
    private c_2 originalFilter;
    private c_2 compareFilter;

    public VideoFilterPresenter(final FilterView view) {
        super(view);
    }

    @Override
    public void onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);
        // Without a current clip nothing is set up: the view gets no filter list and no thumbnail
        // is requested.
        MediaClip clip = this.getCurrentClip();
        if (clip != null) {
            view.initFilter(clip.getFilterProperty().a(), AppConstants.FILTER_ITEMS, clip.getFilterProperty(), clip.getUri().getEncodedPath() + "_");
            try {
                // The clone keeps later edits to the clip's filter from changing the saved one. If
                // cloning fails, the saved field shares the live object instead.
                this.originalFilter = (c_2) clip.getFilterProperty().clone();
            } catch (final CloneNotSupportedException e) {
                this.originalFilter = clip.getFilterProperty();
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            selectClip(playbackManager.indexOf(clip));

            // The thumbnail box is 72dp square, fitted to the clip's width/height ratio. The
            // division is float, so a zero height gives an infinite ratio rather than an
            // exception.
            final int galleryFilterWidth = ScreenUtils.dpToPx(this.context, 72.0F);
            final Point point = WidgetManager.fitSize(galleryFilterWidth, galleryFilterWidth, (float) clip.getWidth() / clip.getHeight());
            ThumbnailLoader.getInstance(this.context).loadThumbnail(clip, point.x, point.y, new FilterThumbnailCallback(this, clip));
        }
    }

    /**
     * Writes the tab index into the clip's current filter object, then replaces that object and
     * redraws. It only logs and returns when the filter, the player or the current clip is null.
     */
    public final void updateFilterProperty(final int selectedTab, final c_2 filterProperty) {
        if (null == filterProperty || null == this.player) {
            LogUtils.log(this.getLogTag(), "processChangedFilterProperty failed: filterProperty == null");

            return;
        }

        MediaClip clip = this.getCurrentClip();
        if (clip == null) {
            LogUtils.log(this.getLogTag(), "processChangedFilterProperty failed: currentClip == null");

            return;
        }

        clip.getFilterProperty().a(selectedTab);
        clip.setFilterProperty(filterProperty);
        this.updateView();
    }

    public final void setCompareMode(final boolean enable) {
        final MediaClip clip = this.getCurrentClip();
        if (clip == null) {
            LogUtils.log(this.getLogTag(), "processCompareFilter failed: mediaClip == null");

            return;
        }

        // Calls must alternate. A second true in a row overwrites the compared filter with the clip's
        // current one, which is already c_2.a, so false would then restore c_2.a.
        if (enable) {
            this.compareFilter = clip.getFilterProperty();
            clip.setFilterProperty(c_2.a);
        } else {
            clip.setFilterProperty(this.compareFilter);
        }
        this.updateView();
    }

    /**
     * Resumes the player if there is one and closes the filter fragment. Always returns false.
     */
    public final boolean applyFilter() {
        if (null != player) {
            player.resumeEditing();
        }
        view.removeFragment(VideoFilterFragment.class);

        return false;
    }

    public final boolean cancelFilter() {
        if (null != player) {
            player.resumeEditing();
        }
        final MediaClip clip = this.getCurrentClip();
        if (clip != null) {
            clip.setFilterProperty(this.originalFilter);
        }
        this.updateView();
        view.removeFragment(VideoFilterFragment.class);

        return false;
    }

    /**
     * Copies the current clip's filter to the other clips through clipManager, then closes the
     * panel exactly as applyFilter does and returns its false.
     */
    public final boolean resetFilter() {
        this.playbackManager.clearFilter(this.getCurrentClip());

        return this.applyFilter();
    }

    public final int getClipCount() {
        return this.playbackManager.getClipCount();
    }

    @Override
    public final String getLogTag() {
        return "VideoFilterPresenter";
    }
}
