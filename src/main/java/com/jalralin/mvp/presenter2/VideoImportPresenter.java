/*
 * Drives the trim screen for one clip of the playback manager's list. It loads the clip's cut
 * bounds, turns handle drags into cut start and end times, and keeps the player seeking and
 * looping inside that range. It then either commits the cut or deletes the clip. A clip index is
 * set first by initFromClip or enterEditMode, or restored from saved state, and onCreate and
 * prepareClip then bind the view and player to that clip. Times are in microseconds; splitLeftTime
 * is subtracted before seeking and before turning a time into handle progress, and clipStartUs is
 * added to place clip times on the whole timeline.
 */
package com.jalralin.mvp.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import com.jalralin.appconfig.ClipCoverHelper;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.ga.VideoSizeTracker;
import com.jalralin.instashot.widget.WidgetManager;
import com.video.nin.cut.face.R;

/**
 * Edit video
 */
public final class VideoImportPresenter extends BaseItemPresenter<com.jalralin.mvp.view.IVideoImportView> {

    private MediaClip mediaClip;     // current MediaClip
    /**
     * Guards prepareClip so the view, position provider and seek preparation are set up once per
     * presenter.
     */
    private boolean clipPrepared;

    //Cut the timeline area used
    private long storeCutStartTime = 0;
    private long storeCutEndTime = 0;
    /**
     * Live cut bounds, package-visible so ClipTimeRange can read them on each position query.
     */
    long cutStartTimestampUs = 0;
    long cutEndTimestampUs = 0;
    long splitLeftTime;
    private long clipStartUs = 0;
    /**
     * Last dragged handle position, on the same scale as the cut bounds; seeks use clipStartUs
     * plus this value.
     */
    private long dragPosition = 0;
    private boolean canAutoResume = true;
    private boolean trimming = false;
    /**
     * -1 means no clip is bound; most methods check it against the clip count before use.
     */
    private int currentClipIndex = -1;
    public VideoImportPresenter(com.jalralin.mvp.view.IVideoImportView view) {
        super(view);
    }

    @Override
    public void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        // currentClipIndex is non-negative here only if onRestoreInstanceState, initFromClip or
        // enterEditMode has already set it.
        clearPreviousPosition();
        if (currentClipIndex < 0) {
            view.setTrimDisabled(true);
        } else {
            mediaClip = playbackManager.getClip(currentClipIndex);
            player.setLoopClip(currentClipIndex);
            if (mediaClip != null) {
                prepareClip();
                updateTrimView(mediaClip);
                // Only when recreated from saved state, the player is returned to the restored
                // drag position and playback is started.
                if (savedInstanceState != null) {
                    seekTo3(clipStartUs + dragPosition, true, true);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onRestoreInstanceState, or the restored values fall back
        // to defaults.
        outState.putInt("mCurrentClipIndex", currentClipIndex);
        LogUtils.e("VideoImportPresenter", "onSaveInstanceState-mCurrentClipIndex=" + currentClipIndex);

        outState.putLong("mStoreCutStartTime", storeCutStartTime);
        outState.putLong("mCutStartTimestampUs", cutStartTimestampUs);
        outState.putLong("mStoreCutEndTime", storeCutEndTime);
        outState.putLong("mCutEndTimestampUs", cutEndTimestampUs);
        outState.putLong("mStoreSplitLeftTime", splitLeftTime);
        outState.putLong("mDragPos", dragPosition);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentClipIndex = savedInstanceState.getInt("mCurrentClipIndex", -1);
        LogUtils.e("VideoImportPresenter", "onRestoreInstanceState-mCurrentClipIndex=" + currentClipIndex);
        // The index is range-checked before selecting, since the clip list may have changed while
        // the state was saved.
        if (currentClipIndex >= 0 && currentClipIndex < playbackManager.getClipCount()) {
            MediaClip clip = playbackManager.getClip(currentClipIndex);
            playbackManager.setSelectedClip(clip);
        }

        this.storeCutStartTime = savedInstanceState.getLong("mStoreCutStartTime");
        this.cutStartTimestampUs = savedInstanceState.getLong("mCutStartTimestampUs");
        this.storeCutEndTime = savedInstanceState.getLong("mStoreCutEndTime");
        this.cutEndTimestampUs = savedInstanceState.getLong("mCutEndTimestampUs");
        this.splitLeftTime = savedInstanceState.getLong("mStoreSplitLeftTime");
        this.dragPosition = savedInstanceState.getLong("mDragPos");
        // Recomputed from the manager rather than saved, so it follows the clip's current place on
        // the timeline.
        this.clipStartUs = playbackManager.getClipStartTime(currentClipIndex);
    }

    public boolean initFromClip() {
        MediaClip clip = getCurrentClip();
        if (clip != null) {
            currentClipIndex = playbackManager.indexOf(clip);
            if (currentClipIndex >= 0) {
                // Live and stored bounds start equal, so applyCut skips the clip refresh unless a
                // handle is moved.
                cutStartTimestampUs = storeCutStartTime = clip.getCutStartTime();
                cutEndTimestampUs = storeCutEndTime = clip.getCutEndTime();
                dragPosition = storeCutStartTime;
                splitLeftTime = clip.getSplitLeftTime();
                updateTrimView(clip);
                prepareClip();
                return true;
            }
        }
        return false;
    }

    private void prepareClip() {
        if (currentClipIndex >= 0 && currentClipIndex < playbackManager.getClipCount()) {
            // The itemManager items stay disabled until onDestroy enables them again.
            if (!clipPrepared) {
                MediaClip clip = playbackManager.getClip(currentClipIndex);
                clipStartUs = playbackManager.getClipStartTime(currentClipIndex);
                view.setMediaClip(clip);
                // The player will ask ClipTimeRange for range bounds, which read this presenter's
                // live cut fields.
                player.setPositionProvider(new ClipTimeRange(this, clip));
                prepareForSeek(currentClipIndex);
                clipPrepared = true;
                itemManager.setItemsEnabled(false);
            }
        }
    }

    private void updateTrimView(MediaClip clip) {
        if (clip != null) {
            // An edit state of zero or below disables trimming.
            view.setTrimDisabled(clip.getEditState() <= 0);
            // Progress is the cut point minus split-left time over the clip duration; e.g.
            // (4,500,000 − 2,000,000) / 10,000,000 = 0.25.
            view.setStartProgress((float) (cutStartTimestampUs - splitLeftTime) / clip.getDuration());
            view.setEndProgress((float) (cutEndTimestampUs - splitLeftTime) / clip.getDuration());
            view.setCutDuration(Math.max(cutEndTimestampUs - cutStartTimestampUs, 0));
            view.setCurrentTimeText(ScreenUtils.formatTimeUs(dragPosition - splitLeftTime));
            // The hint shows when the cut span is 1,000,000 µs (one second) or less.
            view.setTooShortHintVisible((cutEndTimestampUs - cutStartTimestampUs > 1000000L) ?
                    false : true);
        }
    }

    @Override
    public void setSpeed(float speed) {
        updateVideoRect(view.getPreviewRect(), speed);
        getCurrentClip().setRatio(speed);
        getCurrentClip().refresh();
    }

    public boolean deleteCurrentClip() {
        int clipCount = playbackManager.getClipCount();
        // Deleting the last clip clears the whole project and leaves for the home screen; the
        // method then returns false even though the clip is gone.
        if (clipCount <= 1) {
            ActivityHolder.clipsCleared = true;
            playbackManager.clear();
            returnToMain(view.getHostActivity());
            return false;
        } else {
            if (currentClipIndex >= 0 && currentClipIndex < playbackManager.getClipCount()) {
                player.pause();
                playbackManager.removeClip(currentClipIndex);
                // While the player is seeking, its own deletion is put off by 500 ms through
                // DelayedClipSelect using the index captured now. The manager and view lose the
                // clip at once.
                if (player.isSeeking()) {
                    int selectIndex = currentClipIndex;
                    mainHandler.postDelayed(new DelayedClipSelect(this, selectIndex), 500);
                } else {
                    player.deleteClip(currentClipIndex);
                }
                view.removeClip(currentClipIndex);
                // After removal, every clip takes the mode of the new first clip, and playback
                // restarts from clip 0.
                applyModeToClips(playbackManager.getClip(0).getMode());

                seekPlayer(0);
                player.updateTimeline();
                view.removeFragment(VideoImportFragment.class);
                view.setTotalDuration(playbackManager.getTotalDuration());
                return true;
            }
        }
        return false;
    }

    public boolean applyCut() {
        // Nothing is committed while the player is busy; the caller gets false and the screen
        // stays open.
        if (isPlayerBusy()) {
            return false;
        }

        if (currentClipIndex < 0 || currentClipIndex >= playbackManager.getClipCount()) {
            return false;
        }

        MediaClip clip = playbackManager.getClip(currentClipIndex);
        if (clip == null) {
            return false;
        }

        // Both lengths are truncated to whole seconds; e.g. a 1.5 s clip gives 1 and a 0.9 s cut
        // gives 0, so the toast shows. Clips shorter than one second skip this check.
        long duration = clip.getDuration() / 1000000L;
        long currentDuration = (cutEndTimestampUs - cutStartTimestampUs) / 1000000L;
        if (duration >= 1 && currentDuration < 1) {
            Toast.makeText(context,
                    view.getViewContext().getString(R.string.video_too_short_after_cut_hint),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // A single clip sets the project ratio from its own size, e.g. 1920×1080 gives about
        // 1.778. With several clips, the existing project ratio is kept and clip mode 1 is
        // applied.
        if (playbackManager.getClipCount() == 1) {
            float speed = clip.getWidth() * 1.0f / clip.getHeight();
            setSpeed(speed);
            playbackManager.setOriginalRatio(speed);
            playbackManager.setRatio(speed);
        } else {
            updateVideoRect(view.getPreviewRect(), (float) playbackManager.getRatio());
            applyClipMode(1);
        }
        view.removeFragment(VideoImportFragment.class);

        long start = cutStartTimestampUs;
        long end = cutEndTimestampUs;
        player.pause();
        boolean success = true;
        // The index is looked up again; a clip no longer in the list, or a failed manager cut,
        // aborts before the player is changed.
        int clipIndex = playbackManager.indexOf(clip);
        if (clipIndex < 0) {
            success = false;
        } else if (!playbackManager.cutClip(clip, start, end)) {
            success = false;
        } else {
            player.cutClip(clipIndex, start, end);
        }
        if (!success) {
            return false;
        }
        if (cutStartTimestampUs != storeCutStartTime || cutEndTimestampUs != storeCutEndTime) {
            playbackManager.updateClip(currentClipIndex);
            view.updateClip(currentClipIndex);
        }

        seekPlayer(currentClipIndex);
        view.setTotalDuration(playbackManager.getTotalDuration());
        view.refreshClips();

        // The cover is sized to fit a 72 dp square while keeping the clip's aspect ratio.
        int maxClipSize = ScreenUtils.dpToPx(context, 72f);
        Point point = WidgetManager.fitSize(maxClipSize, maxClipSize,
                (float) clip.getWidth() / clip.getHeight());
        ClipCoverHelper.createCover(context, clip, point.x, point.y);

        VideoSizeTracker.trackDuration(ScreenUtils.formatSeconds((int) getCurrentClip().getDuration() / 1000000));
        VideoSizeTracker.trackPlayDuration(ScreenUtils.formatSeconds((int) getCurrentClip().getPlayDuration() / 1000000));

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getCurrentClip() != null) {
            getCurrentClip();
        }
        // Undoes the item lock set in prepareClip and the loop clip set in onCreate.
        itemManager.setItemsEnabled(true);
        player.clearLoopClip();
    }

    @Override
    public void onIndexChanged(int oldIndex, int newIndex) {
        switch (oldIndex) {
            case 0:
                // Leaving index 0 while a handle is being dragged always moves to index 1,
                // whatever index was requested.
                newIndex = trimming ? 1 : newIndex;
                break;

            default:
                break;
        }

        super.onIndexChanged(oldIndex, newIndex);
    }

    public boolean enterEditMode() {
        MediaClip clip = getCurrentClip();
        if (clip != null) {
            currentClipIndex = playbackManager.indexOf(clip);
            if (currentClipIndex >= 0) {
                // Marks the clip as editable, which updateTrimView reads to enable trimming.
                clip.setEditState(1);
                setSpeed(clip.getWidth() * 1.0f / clip.getHeight());
                videoView.requestRender();
                view.setEditMode(1);
                cutStartTimestampUs = clip.getCutStartTime();
                cutEndTimestampUs = clip.getCutEndTime();
                prepareClip();
                return true;
            }
        }

        return false;
    }

    public boolean updateProgress(float dragProgressFrom, float dragProgressTo, boolean left) {
        MediaClip mediaClip = getCurrentClip();

        if (mediaClip == null) {
            LogUtils.e("VideoImportPresenter", "processProgressChanged failed: mediaClip == null");
            return false;
        }

        long clipDuration = mediaClip.getDuration();

        if (left) {
            // Maps handle progress back to a cut time; e.g. duration 10,000,000, progress 0.25 and
            // split-left 2,000,000 give 4,500,000. This is the inverse of updateTrimView.
            cutStartTimestampUs = (long) (clipDuration * dragProgressFrom + splitLeftTime);
            dragPosition = cutStartTimestampUs;
        } else {
            cutEndTimestampUs = (long) (clipDuration * dragProgressTo + splitLeftTime);
            dragPosition = cutEndTimestampUs;
        }

        updateTrimView(mediaClip);
        // A seek without starting playback, so the preview follows the handle during a drag.
        seekTo3(clipStartUs + dragPosition, false, false);

        return true;
    }

    /**
     * Pauses so onClipProgress cannot move the player while a handle moves.
     */
    public void startDragging() {
        trimming = true;
        player.pause();
    }

    public void finishDragging(boolean autoResume) {
        seekTo3(clipStartUs + dragPosition, true, true);
        // Stored so the next togglePlayback knows whether to seek back to the cut start before
        // playing.
        canAutoResume = autoResume;
        trimming = false;
    }

    @Override
    public String getLogTag() {
        return "VideoImportPresenter";
    }

    @Override
    public void onClipProgress(MediaClip clip, long timeUs) {
        super.onClipProgress(clip, timeUs);
        // Reaching the cut end either restarts from the cut start when looping is on, or stops the
        // player.
        if (timeUs >= clipStartUs + cutEndTimestampUs) {
            if (player.isLooping()) {
                seekTo3(getCurrentPositionUs(), true, true);
                player.start();
            } else {
                player.stop();
            }
        }
    }

    @Override
    public void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            // A seek back to the cut start happens when auto-resume is allowed or the player
            // reports state 6; otherwise playback resumes where it paused.
            if (canAutoResume || player.getPlayerState() == 6) {
                seekTo3(getCurrentPositionUs(), true, true);
            }
            player.start();
        }
        canAutoResume = true;
    }

    private long getCurrentPositionUs() {
        // This is the cut start placed on the whole timeline, not the live playback position.
        return clipStartUs + cutStartTimestampUs;
    }

    @Override
    public void stopPlayback() {
        seekTo3(getCurrentPositionUs(), true, true);
        player.start();
        canAutoResume = true;
    }

    public void updateCropRect() {
        Rect cropRect = view.getPreviewRect();
        if (getCurrentClip() != null) {
            Rect rect = new Rect(0, 0, cropRect.width(), cropRect.height());
            float ratio = (float) getCurrentClip().getWidth() / getCurrentClip().getHeight();
            // Rotations of 90 or 270 degrees swap width and height; e.g. 1920×1080 gives 0.5625
            // instead of about 1.778.
            if (getCurrentClip().getRotation() % 180 != 0) {
                ratio = 1.0f / ratio;
            }

            updateVideoRect(rect, ratio);
        }
    }

    /**
     * Positions passed in include clipStartUs; split-left time is removed here. Nothing happens
     * when no clip is bound at currentClipIndex.
     */
    private void seekTo3(long dataPosition, boolean start, boolean syncVideoView) {
        MediaClip clip = playbackManager.getClip(currentClipIndex);
        if (clip != null) {
            seekTo(dataPosition - splitLeftTime, start, syncVideoView);
        }
    }

    /**
     * Brings the home screen back to the top and closes the edit screen.
     */
    private void returnToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task comes to the front and activities
        // above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
