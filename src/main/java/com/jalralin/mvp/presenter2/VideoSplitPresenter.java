/*
 * Lets the user pick a single split point inside the current clip's cut range and splits the clip
 * there. dragTime holds that point on the cut timeline (cutStartTime to cutStartTime +
 * cutTotalTime): onDrag maps a 0–1 fraction onto it, updateProgressUi maps it back to a fraction
 * for the view, and getInitialSeekTime turns it into a player time. canSubmit insists that both
 * halves be longer than 1000000 before calling splitAt, then refreshes the two clips it produces
 * and seeks to the second one. dragTime and dragPosition go through the bundle on save and
 * restore.
 */
package com.jalralin.mvp.presenter2;

import android.os.Bundle;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.mvp.view.VideoSplitView;
import com.video.nin.cut.face.R;

public final class VideoSplitPresenter extends VideoTrimBasePresenter<VideoSplitView> {

    public VideoSplitPresenter(VideoSplitView view) {
        super(view);
    }

    @Override
    protected final void initTrimRange() {
        // The split point starts at the clip's current seek position.
        dragTime = mediaClip.getSeekPosition();
    }

    @Override
    protected final void onBundleReady(Bundle args) {
        // With no arguments the middle is chosen, e.g. cutStartTime 2000 and cutTotalTime 10000
        // give dragTime 7000.
        if (args == null) {
            //默认选择中间位置，剪切的时候两边各一半
            dragTime = cutTotalTime / 2 + cutStartTime;
        }
        dragPosition = dragTime;
        super.onBundleReady(args);
    }

    @Override
    protected final void updateProgressUi() {
        // Fraction of the cut range, e.g. dragTime 7000 with start 2000 and total 10000 gives 0.5.
        view.setProgress(1.0f * (dragTime - cutStartTime) / cutTotalTime);
        view.showTotalDuration(Math.max(cutTotalTime, 0), playbackSpeed);
        view.setCutDuration(ScreenUtils.formatTime(dragPosition - cutStartTime));
        // The short hint appears when either side of the split is not longer than 1000000.
        view.setShortHintVisible(!isDurationValid());
    }

    @Override
    public final boolean applyTrim() {
        return super.applyTrim();
    }

    @Override
    public final boolean canSubmit() {
        if (mediaClip == null || isPlayerBusy()) {
            return false;
        }
        String tip = null;
        if (!isDurationValid()) {
            // At 1.0x a fixed message is used; otherwise 1 / playbackSpeed goes into the message
            // with the speed appended, e.g. 2.0x shows 0.5 followed by " (2.0x)".
            if (playbackSpeed == 1.0f) {
                tip = view.getActivity().getString(R.string.video_duration_is_least_than_1s);
            } else {
                tip = String.format(view.getActivity().getString(R.string.video_duration_is_least_than_xs), 1 / playbackSpeed);
                tip += " (" + playbackSpeed + "x)";
            }
            ScreenUtils.showToast(context, tip);
            return false;
        }
        PreferenceUtils.setLastSourcePath(context, mediaClip.getSourcePath());
        // If splitting fails the panel is closed and false is returned.
        if (!splitAt(getDragStartTime())) {
            view.removeFragment(VideoTrimFragment.class);
            return false;
        }
        if (dragTime != splitLeftTime && dragTime != splitRightTime) {
            playbackManager.updateClip(clipIndex);
            playbackManager.refreshClip(clipIndex);
        }
        // Both the original index and the new clip just after it are redrawn.
        view.refreshClip(clipIndex);
        view.refreshClip(1 + clipIndex);
        view.notifyClipsChanged();
        //seek到video刚好被分割的位置
        seekToPosition(1 + clipIndex);
        view.removeFragment(VideoTrimFragment.class);
        view.setTotalDuration(playbackManager.getTotalDuration());
        resetPlayback();
        return true;
    }

    @Override
    public final boolean onDrag(float mouseX, float mouseY, boolean internal) {
        // mouseX is a fraction of the range: 0.25 with start 2000 and total 10000 gives 4500.
        dragTime = (long) (cutTotalTime * mouseX + cutStartTime);
        dragPosition = dragTime;
        updateProgressUi();
        // While dragging, seekTo is called with both flags false; on release (onTrackingChanged)
        // it is called with both true.
        seekTo(getInitialSeekTime(), false, false);
        return true;
    }

    @Override
    public final void onTrackingChanged(boolean isPlaying) {
        super.onTrackingChanged(isPlaying);
        seekTo(getInitialSeekTime(), true, true);
        resumeOnRelease = isPlaying;
        isTouching = false;
    }

    @Override
    public final boolean changeTrimMode() {
        if (!super.changeTrimMode()) {
            return false;
        }
        curMode = MODE_SPLIT;
        player.pause();
        // Pauses the player and limits the clip to the cut range so the preview stays inside it.
        player.cutClip(clipIndex, cutStartTime, cutEndTime);
        seekTo(getInitialSeekTime(), true, true);
        return true;
    }

    @Override
    public final String getLogTag() {

        return "VideoSplitPresenter";
    }

    @Override
    protected final long getInitialSeekTime() {
        // Maps the cut timeline to player time, e.g. clipStartTime 30000, dragTime 7000,
        // cutStartTime 2000 give 35000.
        return clipStartTime + dragTime - cutStartTime;
    }

    private boolean isDurationValid() {
        long leftTime = getDragStartTime() - cutStartTime;
        long rightTime = cutEndTime - getDragStartTime();
        // Both halves, measured from getDragStartTime(), must be strictly longer than 1000000.
        return leftTime > 1000000L && rightTime > 1000000L;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mZoomStartTime", dragTime);
        outState.putLong("mDragPos", dragPosition);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        dragTime = bundle.getLong("mZoomStartTime");
        dragPosition = bundle.getLong("mDragPos");
    }
}
