/*
 * Base for trim screens that cut one MediaClip on the player's timeline. Trim bounds, split
 * bounds, totals and the mode live in static fields, so every instance sees the same values;
 * subclasses fill them in initTrimRange and show them in updateProgressUi, both reached from
 * onCreate. TrimTimeProvider reads clipStartTime and getCurrentPlayTime to give the player its
 * range, and onClipProgress, togglePlayback and stopPlayback seek back to that range's start.
 * trimToRange and splitAt apply results to both the playback manager and the player and rebuild
 * thumbnails.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.jalralin.appconfig.ClipThumbnailUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.view.VideoTrimBaseView;

import java.util.List;

public abstract class VideoTrimBasePresenter<V extends VideoTrimBaseView>
        extends EditClipPresenter<V> {

    /**
     * Mode values 0 and 1 are mutable statics; curMode is saved with the instance state.
     */
    static int MODE_CUT = 0;
    static int MODE_SPLIT = 1;
    static int curMode = MODE_CUT;

    MediaClip mediaClip = null;
    int clipIndex = -1;

    /**
     * These statics outlive a presenter; the save and restore methods here and in
     * VideoTrimPresenter carry all but dragTime across recreation.
     */
    static long cutStartTime;
    static long cutEndTime;
    static long cutStartTimestamp;
    static long cutEndTimestamp;
    static long cutTotalTime;
    static long splitLeftTime;
    static long splitRightTime;
    static long dragTime;
    static long totalDuration;
    long clipStartTime = 0;
    float playbackSpeed;

    protected VideoEditView.PositionProvider playbackCallback = new TrimTimeProvider(this);
    long dragPosition = 0L;
    /**
     * When false, the next togglePlayback in cut mode rewinds to the range start before playing;
     * starting playback sets it back to true.
     */
    boolean resumeOnRelease = true;
    /**
     * Set by beginTouchTracking, cleared by VideoTrimPresenter.onTrackingChanged, read by
     * onIndexChanged.
     */
    boolean isTouching = false;

    public VideoTrimBasePresenter(V view) {
        super(view);
    }

    @Override
    public void onCreate(Intent intent, Bundle args, Bundle savedState) {
        super.onCreate(intent, args, savedState);
        mediaClip = getCurrentClip();
        clipIndex = playbackManager.indexOf(mediaClip);
        // Without a clip found in the playback manager, setup stops before any range or view is
        // set.
        if (mediaClip == null || clipIndex < 0) {
            LogUtils.e(getLogTag(), "processInitVideoTrim failed: mediaClip == null");
            return;
        }
        LogUtils.e("TesterLog-Cut Video", getLogTag() + " onPresenterCreated");
        clipStartTime = playbackManager.getClipStartTime(clipIndex);

        if (mediaClip.getUri() == null) {
            LogUtils.e(getLogTag(), "processInitVideoTrim failed: uri == null");
            return;
        }
        // Only a fresh start reads the range from the clip; on recreation the statics come from
        // onRestoreInstanceState.
        if (savedState == null) {
            initTrimRange();
        }
        playbackSpeed = mediaClip.getSpeed();
        onBundleReady(savedState);
        view.showShortHint(playbackSpeed);
        view.setMediaItem(mediaClip);
        player.setPositionProvider(playbackCallback);
    }

    /**
     * End of the playable range in timeline time. In cut mode the speed scaling cancels:
     * clipStartTime 10,000, splitLeftTime 0, cutEndTimestamp 3,000 and speed 2 give 6,000 / 2 =
     * 3,000, so 13,000. Split mode adds the cut span divided by speed.
     */
    protected final long getCurrentPlayTime() {
        return curMode == MODE_CUT ? clipStartTime + ((long) ((getSplitLeftPlayTime() - splitLeftTime) / playbackSpeed)) : clipStartTime + ((long) ((cutEndTime - cutStartTime) / playbackSpeed));
    }

    protected void onBundleReady(Bundle savedState) {
        updateProgressUi();
    }

    protected abstract void initTrimRange();

    protected abstract void updateProgressUi();

    /**
     * If the playback manager reports no change, the player and thumbnail stay as they were;
     * otherwise the player is cut to the same bounds and a 72dp thumbnail fitted to the clip's
     * aspect ratio is rebuilt.
     */
    protected final boolean trimToRange(long lStartTime, long lEndTime) {
        player.pause();
        boolean trimChanged = playbackManager.trimClip(mediaClip, lStartTime, lEndTime);
        if (!trimChanged) {
            return false;
        }
        player.cutClip(clipIndex, lStartTime, lEndTime);
        int size = ScreenUtils.dp2px(context, 72.0f);
        Point fitThumbSize = WidgetManager.fitSize(size, size, ((float) mediaClip.getWidth()) / mediaClip.getHeight());
        ClipThumbnailUtils.updateThumbnail(context, mediaClip, fitThumbSize.x, fitThumbSize.y);
        return true;
    }

    /**
     * The first resulting clip keeps clipIndex and is only recut; each later clip i is inserted in
     * the view at clipIndex + i and in the player after clipIndex + i - 1. Splitting at index 3
     * recuts clip 0 at 3 and inserts clip 1 at 4.
     */
    protected final boolean splitAt(long position) {
        player.pause();
        List<MediaClip> clipList = playbackManager.splitClip(mediaClip, new long[]{position});
        int thumbImgHeight = ScreenUtils.dp2px(context, 72.0f);
        Point fitThumbSize = WidgetManager.fitSize(thumbImgHeight, thumbImgHeight, ((float) mediaClip.getWidth()) / mediaClip.getHeight());
        if (clipList == null) {
            return false;
        }
        for (int i = 0; i < clipList.size(); i++) {
            MediaClip clip = clipList.get(i);
            if (i == 0) {
                player.cutClip(clipIndex, clip.getStartTime(), clip.getEndTime());
            } else {
                view.insertClip(clipIndex + i, clip);
                player.addClip(clip, clipIndex + i - 1);
                player.cutClip(clipIndex + i, clip.getStartTime(), clip.getEndTime());
                player.setClipSpeed(clipIndex + i, clip.getSpeed());
            }
            ClipThumbnailUtils.updateThumbnail(context, clip, fitThumbSize.x, fitThumbSize.y);
        }
        return true;
    }

    public boolean applyTrim() {
        // True when there is no clip or its bounds differ from the cut times; only then is the
        // clip updated and its view refreshed.
        boolean changeTrim = !(this.mediaClip != null && this.mediaClip.getStartTime() == cutStartTime && this.mediaClip.getEndTime() == cutEndTime);
        boolean success = trimToRange(cutStartTime, cutEndTime);
        if (!success) {
            return false;
        }

        if (changeTrim) {
            this.playbackManager.updateClip(this.clipIndex);
            this.view.refreshClip(this.clipIndex);
        }

        seekPlayer(clipIndex);
        player.refreshTimeline();
        this.view.setTotalDuration(playbackManager.getTotalDuration());
        return true;
    }

    public boolean canSubmit() {
        return false;
    }

    public boolean changeTrimMode() {
        player.pause();

        if (mediaClip == null) {
            return false;
        }

        LogUtils.e("TesterLog-Cut Video", getLogTag() + " processChangeTrimMode");
        // These casts need the concrete presenter to implement the listener interfaces, else they
        // throw ClassCastException.
        player.setIndexChangeListener((VideoEditView.IndexChangeListener) this);
        player.setRectChangeListener((VideoEditView.RectChangeListener) this);
        player.setClipProgressListener((VideoEditView.ClipProgressListener) this);
        player.setPositionProvider(playbackCallback);
        view.refreshView(1);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (getCurrentClip() != null) {
            getCurrentClip();
        }
    }

    @Override
    public final void onIndexChanged(int oldIndex, int newIndex) {
        // While a touch is tracked, a change away from index 0 is reported as a change to index 1.
        switch (oldIndex) {
            case 0:
                if (this.isTouching) {
                    newIndex = 1;
                    break;
                }
                break;
        }
        super.onIndexChanged(oldIndex, newIndex);
    }

    public final void beginTouchTracking() {
        isTouching = true;
        player.pause();

        LogUtils.e("TesterLog-Cut Video", getLogTag() + " onStartTrackingTouch");
    }

    public void onTrackingChanged(boolean isResume) {
        LogUtils.e("TesterLog-Cut Video", getLogTag() + " onStartTrackingTouch");
    }

    @Override
    public String getLogTag() {
        return "VideoTrimBasePresenter";
    }

    @Override
    public void onRectChanged(int type, int left, int top, int right) {
        super.onRectChanged(type, left, top, right);
        // Type 3 recuts the player, with the split bounds in cut mode and the cut bounds in split
        // mode, then seeks to getInitialSeekTime.
        if (type == 3) {
            if (curMode == MODE_CUT) {
                player.cutClip(clipIndex, splitLeftTime, splitRightTime);
                seekTo(getInitialSeekTime(), true, true);
            } else {
                player.cutClip(clipIndex, cutStartTime, cutEndTime);
                seekTo(getInitialSeekTime(), true, true);
            }
        }
    }

    protected long getInitialSeekTime() {
        return 0L;
    }

    @Override
    public final void onClipProgress(MediaClip mediaClip, long position) {
        view.setCutDurationText(ScreenUtils.formatTime(position - clipStartTime));

        super.onClipProgress(mediaClip, position);
        // At the range end a looping player restarts from the cut start offset, clamped to at
        // least 5000 (3000 becomes 5000, 8000 stays); otherwise it stops.
        if (curMode == MODE_CUT && position >= getCurrentPlayTime()) {
            if (player.isLooping()) {
                long s = cutStartTimestamp - splitLeftTime;
                if (s < 5000) {
                    s = 5000;
                }
                seekTo(clipStartTime + s, true, true);
                player.start();
            } else {
                player.stop();
            }
        }

        if (curMode == MODE_SPLIT && position >= getCurrentPlayTime()) {
            if (player.isLooping()) {
                seekTo(5000 + clipStartTime, true, true);
                player.start();
            } else {
                player.stop();
            }
        }
    }

    @Override
    public final void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            // Cut mode rewinds when resumeOnRelease is false or the player state is 6; split mode
            // only on state 6.
            if (curMode == MODE_CUT && (!resumeOnRelease || player.getPlayerState() == 6)) {
                long time = cutStartTimestamp - splitLeftTime;
                if (time < 5000) {
                    time = 5000;
                }
                seekTo(clipStartTime + time, true, true);
            }
            if (curMode == MODE_SPLIT && player.getPlayerState() == 6) {
                seekTo(5000 + clipStartTime, true, true);
            }
            player.start();
            resumeOnRelease = true;

        }
    }

    @Override
    public final void stopPlayback() {
        // Rewinds to the start of the current mode's range and starts playback.
        if (curMode == MODE_CUT) {
            long time = cutStartTimestamp - splitLeftTime;
            if (time < 5000) {
                time = 5000;
            }
            seekTo(clipStartTime + time, true, true);
        }
        if (curMode == MODE_SPLIT) {
            seekTo(5000 + clipStartTime, true, true);
        }
        player.start();
        resumeOnRelease = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("mStoreCutStartTime", cutStartTime);
        outState.putLong("mStoreCutEndTime", cutEndTime);
        outState.putLong("mStoreSplitLeftTime", splitLeftTime);
        outState.putLong("mStoreSplitRightTime", splitRightTime);
        outState.putLong("mCutTotalTime", cutTotalTime);
        outState.putLong("mTotalTime", totalDuration);
        outState.putInt("mCurMode", curMode);
    }

    @Override
    public void onRestoreInstanceState(Bundle args) {
        super.onRestoreInstanceState(args);
        cutStartTime = args.getLong("mStoreCutStartTime");
        cutEndTime = args.getLong("mStoreCutEndTime");
        splitLeftTime = args.getLong("mStoreSplitLeftTime");
        splitRightTime = args.getLong("mStoreSplitRightTime");
        cutTotalTime = args.getLong("mCutTotalTime");
        totalDuration = args.getLong("mTotalTime");
        curMode = args.getInt("mCurMode");
    }

    /**
     * Maps dragTime to source time by scaling its offset from cutStartTime by speed.
     */
    protected final long getDragStartTime() {
        return (long) (((float) cutStartTime) + (((float) (dragTime - cutStartTime)) * this.playbackSpeed));
    }

    /**
     * Inverse of VideoTrimPresenter.onBundleReady: splitLeftTime 0, cutStartTimestamp 1,000 and
     * speed 2 give 2,000.
     */
    protected final long getCutStartPlayTime() {
        return (long) (((float) splitLeftTime) + (((float) (cutStartTimestamp - splitLeftTime)) * this.playbackSpeed));
    }

    protected final long getSplitLeftPlayTime() {
        return (long) (((float) splitLeftTime) + (((float) (cutEndTimestamp - splitLeftTime)) * this.playbackSpeed));
    }

    public final boolean isLongEnough() {
        // cutTotalTime 1,500,000 at speed 2.0 gives 3,000,000, above 2,000,000, so true.
        return ((float) cutTotalTime) * this.playbackSpeed > 2000000.0f;
    }

    public abstract boolean onDrag(float startTouchX, float position, boolean isLeft);
}
