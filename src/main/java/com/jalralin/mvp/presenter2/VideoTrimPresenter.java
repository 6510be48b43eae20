/*
 * Cut-mode trim screen. It reads the clip's bounds into the shared statics, converts the cut
 * bounds to playback time by dividing their offset from splitLeftTime by speed, and shows them as
 * fractions of totalDuration. onDrag moves one bound from a slider fraction and seeks to it;
 * canSubmit validates the span, converts back to source time and applies the trim.
 */
package com.jalralin.mvp.presenter2;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.mvp.view.VideoTrimView;
import com.jalralin.track.helper.TrackClipHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;

public final class VideoTrimPresenter extends VideoTrimBasePresenter<VideoTrimView> {

    public VideoTrimPresenter(VideoTrimView view) {
        super(view);
    }

    @Override
    public String getLogTag() {
        return "VideoTrimPresenter";
    }

    @Override
    protected final void initTrimRange() {
        cutStartTime = mediaClip.getStartTime();
        cutEndTime = mediaClip.getEndTime();
        splitLeftTime = mediaClip.getMinStartTime();
        splitRightTime = mediaClip.getMaxEndTime();
        // Playback length: original duration 10,000,000 at speed 2 gives 5,000,000.
        totalDuration = (long) (((float) mediaClip.getOriginalDuration()) / mediaClip.getSpeed());
        cutTotalTime = mediaClip.getCutDuration();
        cutStartTimestamp = mediaClip.getStartTime();
        cutEndTimestamp = mediaClip.getEndTime();
    }

    @Override
    protected final void onBundleReady(Bundle savedState) {
        if (savedState == null) {
            // Fresh start only, as restored timestamps are already in playback time: splitLeftTime
            // 0, start 2,000,000 and speed 2 give 1,000,000.
            cutStartTimestamp = (long) (((float) splitLeftTime) + (((float) (cutStartTimestamp - splitLeftTime)) / playbackSpeed));
            cutEndTimestamp = (long) (((float) splitLeftTime) + (((float) (cutEndTimestamp - splitLeftTime)) / playbackSpeed));
        }
        dragPosition = cutStartTimestamp;
        super.onBundleReady(savedState);
    }

    @Override
    protected final void updateProgressUi() {
        // Offsets over totalDuration: an offset of 1,000,000 in 5,000,000 gives 0.2.
        view.setProgress(((float) (cutStartTimestamp - splitLeftTime)) * 1.0f / ((float) totalDuration));
        view.setSecondaryProgress(((float) (cutEndTimestamp - splitLeftTime)) * 1.0f / ((float) totalDuration));
        this.view.showTotalDuration(Math.max(cutEndTimestamp - cutStartTimestamp, 0), this.playbackSpeed);
        this.view.setCutDuration(ScreenUtils.formatTime(this.dragPosition - splitLeftTime));
        this.view.setShortHintVisible(!isDurationValid());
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
        if (!isDurationValid()) {
            String description;
            // At speed 1 a fixed message is shown; otherwise it is formatted with 1 / speed and
            // the speed is appended.
            if (playbackSpeed == 1.0f) {
                description = view.getActivity().getString(R.string.video_duration_is_least_than_1s);
            } else {
                description = String.format(view.getActivity().getString(R.string.video_duration_is_least_than_xs), new Object[]{Float.valueOf(1.0f / playbackSpeed)}) + " (" + playbackSpeed + "x)";
            }
            ScreenUtils.showToast(context, description);
            return false;
        }
        PreferenceUtils.setLastTrimClipPath(this.context, mediaClip.getFilePath());
        // Bounds are converted back to source time before trimming.
        if (trimToRange(getCutStartPlayTime(), getSplitLeftPlayTime())) {
            // When the timestamps equal the stored cut times the screen seeks and closes at once;
            // otherwise the clip is rebuilt and TrimLayoutListener waits on the track seek bar's
            // layout pass.
            if (cutStartTimestamp == cutStartTime && cutEndTimestamp == cutEndTime) {
                seekPlayer(clipIndex);
                view.removeFragment(VideoTrimFragment.class);
                view.setTotalDuration(playbackManager.getTotalDuration());
            } else {
                playbackManager.rebuildClip(clipIndex);
                view.refreshClip(clipIndex);
                final RecyclerView recyclerView = TrackClipHelper.getInstance().getSeekBar();

                if (recyclerView != null) {
                    try {
                        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new TrimLayoutListener(this, recyclerView));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            resetPlayback();
            return true;
        }
        // A trim that reports no change closes the screen and returns false.
        view.removeFragment(VideoTrimFragment.class);
        return false;
    }

    @Override
    public final boolean onDrag(float offsetX, float tickValue, boolean touchSlideLeft) {
        // Left handle sets the start from offsetX, right handle the end from tickValue, each a
        // fraction of totalDuration: splitLeftTime 0, totalDuration 5,000,000 and 0.2 give
        // 1,000,000. The seek uses false flags while dragging; onTrackingChanged repeats it with
        // true on release.
        if (touchSlideLeft) {
            cutStartTimestamp = (long) (((float) splitLeftTime) + (((float) totalDuration) * offsetX));
            dragPosition = cutStartTimestamp;
        } else {
            cutEndTimestamp = (long) (((float) splitLeftTime) + (((float) totalDuration) * tickValue));
            dragPosition = cutEndTimestamp;
        }
        updateProgressUi();
        seekTo((this.clipStartTime + this.dragPosition) - splitLeftTime, false, false);
        return true;
    }

    @Override
    public final void onTrackingChanged(boolean resumeOnRelease) {
        super.onTrackingChanged(resumeOnRelease);
        seekTo((this.clipStartTime + this.dragPosition) - splitLeftTime, true, true);
        // Kept for togglePlayback, which rewinds to the range start when it is false.
        this.resumeOnRelease = resumeOnRelease;
        this.isTouching = false;
    }

    @Override
    public final boolean changeTrimMode() {
        if (!super.changeTrimMode()) {
            return false;
        }
        curMode = MODE_CUT;
        player.pause();
        // Cuts the player to the full split bounds, then seeks to clipStartTime plus the cut
        // start's offset from splitLeftTime.
        player.cutClip(clipIndex, splitLeftTime, splitRightTime);
        seekTo(getInitialSeekTime(), true, true);
        return true;
    }

    @Override
    protected final long getInitialSeekTime() {
        return clipStartTime + (cutStartTimestamp - splitLeftTime);
    }

    private boolean isDurationValid() {
        // Both the selected span, in source time, and the full split range must exceed 1,000,000.
        return getSplitLeftPlayTime() - getCutStartPlayTime() > 1000000 && splitRightTime - splitLeftTime > 1000000;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mCutStartTimestampUs", cutStartTimestamp);
        outState.putLong("mCutEndTimestampUs", cutEndTimestamp);
        outState.putLong("mDragPos", dragPosition);
    }

    @Override
    public final void onRestoreInstanceState(Bundle args) {
        super.onRestoreInstanceState(args);
        cutStartTimestamp = args.getLong("mCutStartTimestampUs");
        cutEndTimestamp = args.getLong("mCutEndTimestampUs");
        dragPosition = args.getLong("mDragPos");
    }
}
