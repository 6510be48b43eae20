/*
 * Scroll listener for the video tools menu that drives the QA feature hint. While the menu's last
 * item is fully visible, it shows and positions the hint. When the last item is out of view, it
 * hides the hint. While the item is only partly visible, it moves the hint along with the scroll.
 */
package com.jalralin.instashot;

import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.track.helper.TrackClipHelper;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;

final class VideoEditScrollListener extends RecyclerView.OnScrollListener {
    final VideoEditActivity activity;

    VideoEditScrollListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This branch runs on every scroll callback while the last item stays fully visible,
        // re-showing the hint and registering a fresh one-shot layout listener each time.
        if (activity.mVideoToolsMenuLayout.isLastItemCompletelyVisible()) {
            activity.mQAHintView.setKey("new_feature_qa");
            activity.mQAHintView.setHintEnabled(true);
            activity.mQAHintView.show();
            int trackNum = TrackClipHelper.getInstance().getTrackCount();
            // Vertical offset is the track area height plus 145 dp, converted to pixels; for
            // example, if calculateTrackHeight returns 100, then 245 dp is converted.
            activity.mQAHintView.setVerticalOffset(ScreenUtils.dpToPx(activity,
                    (float) (ViewUtils.calculateTrackHeight(trackNum) + 145)));
            // The horizontal offset depends on the menu item width, so it is set by
            // QaHintLayoutListener after the next layout pass.
            activity.mQAHintView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new QaHintLayoutListener(this));
        } else if (!activity.mVideoToolsMenuLayout.isLastItemVisible()) {
            activity.mQAHintView.hide();
            activity.mQAHintView.setHintEnabled(false);
        } else {
            Logger.log("VideoEditActivity", "onScrolled: " + dx + " state" + recyclerView.getScrollState());
            // Only scrolling of the tools menu itself moves the hint, and deltas during the
            // settling state, such as after a fling, are skipped.
            if (recyclerView == activity.mVideoToolsMenuLayout
                    && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
                activity.mQAHintView.scrollBy(dx, dy);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only forwards to the base class; all hint handling happens in onScrolled.
        super.onScrollStateChanged(recyclerView, newState);
    }
}
