/*
 * Drives the trim preview for the active gallery clip. loadClip keeps the clip's trim in storeCut*
 * and cut*, widens the clip to its whole source so all of it plays, and hands it to the player.
 * The trim bar then edits cutStartTime and cutEndTime, which are source times in microseconds,
 * while seeks go through seekTo2 to become clip-relative. onCancel commits the cut through
 * trimClip, and onBackPressed puts the stored trim back instead.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.Toast;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ThumbnailLoader;
import com.jalralin.baseutils.utils.CodecNames;
import com.jalralin.baseutils.utils.CrashUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoGalleryPreviewFragment;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.view.VideoGalleryPreviewView;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

public final class VideoGalleryPreviewPresenter extends BaseVideoPresenter<VideoGalleryPreviewView> {
    /**
     * The clip's trim when the preview opened. onBackPressed writes it back, and onCancel compares
     * against it to decide whether updateClip runs.
     */
    private long storeCutStartTime = 0;
    private long storeCutEndTime = 0;
    private MediaClip currentClip;

    /**
     * The trim being edited, as source times; PlaybackRangeProvider reads both.
     */
    long cutStartTime = 0;
    long cutEndTime = 0;

    /**
     * Source start of the clip, subtracted to turn source times into the clip-relative times the
     * player and seekTo use.
     */
    long clipStartTime;

    /**
     * Last seek target from a drag, in source time; it is shown as position text and sought again
     * by endSeek.
     */
    private long dragPosition = 0;
    /**
     * When false, the next togglePlay rewinds to the cut start before playing; togglePlay and stop
     * set it back to true.
     */
    private boolean resumeOnComplete = true;

    private boolean isSeeking = false;
    /**
     * Index of the clip in playbackManager; it stays -1 until loadClip or a restore sets it.
     */
    private int currentClipIndex = -1;

    public VideoGalleryPreviewPresenter(final VideoGalleryPreviewView view) {
        super(view);
    }

    @Override
    public void onCreate(Intent intent, Bundle args, Bundle savedState) {
        super.onCreate(intent, args, savedState);
        if(this.player.getPlayerState() == 0) {
            this.view.setPlayerEmpty(true);
        }
        this.view.setTrimEnabled(true);

        // The clip is loaded only when the arguments carry hasImport as true; otherwise the cut
        // fields stay at 0 and the player gets no clip from here.
        if (null != args && args.getBoolean("hasImport")) {
            this.loadClip();
        }
    }

    /**
     * Puts currentClip into the player as its only clip at index 0, with the player listening for
     * the clip's changes. It returns false when any step throws, after showing the view an error
     * code: 4101 for errors that are not a PlayerException, otherwise the exception's own code,
     * which is also reported through CrashUtils.
     */
    private boolean initPlayer() {
        boolean result = false;
        try {
            List<MediaClip> clipList = new ArrayList<>();

            currentClip.prepare();
            currentClip.setOnChangeListener(player);
            clipList.add(currentClip);
            player.setClips(clipList, 0);
            result = true;
            LogUtils.log(this.getLogTag(), "initPlayer result: " + result);
        } catch (Exception e) {
            LogUtils.log("TesterLog-Video Load", "初始化播放器失败！");
            LogUtils.log(this.getLogTag(), "addClipToPlayer: throwable exception:" + e);
            if (!(e instanceof PlayerException)) {
                view.showError(4101);
            } else {
                final PlayerException exception = (PlayerException) e;
                if (exception.getErrorCode() == 4353) {
                    LogUtils.log("TesterLog-Video Load", "初始化视频失败：获取视频相关信息失败");
                }

                CrashUtils.report(this.context, new Exception("Fake Exception:Failed to init:" + exception.getErrorCode()), false, false);

                view.showError(exception.getErrorCode());
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    @Override
    public void onPause() {
        player.pausePlayback();
        super.onPause();
    }

    @Override
    protected void onPrepareExit() {
        // Detaches the player as listener so later edits of the clip no longer reach it, then
        // starts playback.
        if (currentClip != null) {
            currentClip.setOnChangeListener((MediaClip.OnChangeListener) null);
        }

        if (null != player) {
            player.startPlayback();
        }
    }

    @Override
    public final void onIndexChanged(int event, int value) {
        // While the user drags the seek bar, event 0 is reported with value 1
        if (event == 0 && this.isSeeking) {
            value = 1;
        }
        super.onIndexChanged(event, value);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved so onRestoreInstanceState can reactivate the same clip; the cut values and drag
        // position are saved with it.
        savedInstanceState.putInt("mCurrentClipIndex", this.currentClipIndex);
        LogUtils.log(this.getLogTag(), "onSaveInstanceState-mCurrentClipIndex=" + this.currentClipIndex);

        savedInstanceState.putLong("mStoreCutStartTime", this.storeCutStartTime);
        savedInstanceState.putLong("mCutStartTime", this.cutStartTime);
        savedInstanceState.putLong("mStoreCutEndTime", this.storeCutEndTime);
        savedInstanceState.putLong("mCutEndTime", this.cutEndTime);
        savedInstanceState.putLong("mDragPos", this.dragPosition);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.currentClipIndex = savedInstanceState.getInt("mCurrentClipIndex", -1);
        LogUtils.log(this.getLogTag(), "onRestoreInstanceState-mCurrentClipIndex=" + this.currentClipIndex);
        // An index outside 0 to size-1, including the -1 default, leaves the active clip
        // unchanged.
        if (this.currentClipIndex >= 0 && this.currentClipIndex < playbackManager.size()) {
            playbackManager.setActiveClip(playbackManager.getClip(this.currentClipIndex));
        }

        // Missing keys read as 0.
        this.storeCutStartTime = savedInstanceState.getLong("mStoreCutStartTime");
        this.cutStartTime = savedInstanceState.getLong("mCutStartTime");
        this.storeCutEndTime = savedInstanceState.getLong("mStoreCutEndTime");
        this.cutEndTime = savedInstanceState.getLong("mCutEndTime");
        this.dragPosition = savedInstanceState.getLong("mDragPos");
    }

    private void updateCutUi(MediaClip mediaClip) {
        if (mediaClip != null) {
            // Ratios are taken against the full duration: with clipStartTime 0, total 10,000,000
            // and a cut of 2,000,000 to 6,000,000, the handles sit at 0.2 and 0.6.
            this.view.setTrimEnabled(mediaClip.getState() <= 0);
            this.view.setStartProgress((float) (this.cutStartTime - this.clipStartTime) / (float) mediaClip.getTotalDuration());
            this.view.setEndProgress((float) (this.cutEndTime - this.clipStartTime) / (float) mediaClip.getTotalDuration());
            this.view.setTrimDuration(Math.max(this.cutEndTime - this.cutStartTime, 0));
            this.view.setPositionText(ScreenUtils.formatTime(Math.max(this.dragPosition - this.clipStartTime, 0)));
            // The hint shows for a cut of 1,000,000 µs (one second) or less.
            this.view.showTooShortHint(this.cutEndTime - this.cutStartTime <= 1000000L);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Puts back the trim from before the preview, undoing the whole-source range that loadClip
        // set; when getClip returns null, nothing changes.
        MediaClip clip = this.playbackManager.getClip(this.currentClipIndex);
        if (null != clip) {
            clip.setStartTime(this.storeCutStartTime);
            clip.setEndTime(this.storeCutEndTime);
        }
        return true;
    }

    @Override
    public final String getLogTag() {
        return "VideoGalleryPreviewPresenter";
    }

    @Override
    public final void onClipProgress(MediaClip currentClip, long positionUs) {
        super.onClipProgress(currentClip, positionUs);

        // positionUs is clip-relative, so the cut end is compared after subtracting clipStartTime.
        // When playback reaches it and isSaving() is true, it rewinds to the cut start and
        // restarts; otherwise it calls onTimelineChanged.
        if (positionUs >= this.cutEndTime - this.clipStartTime) {
            if (this.player.isSaving()) {
                this.seekTo2(this.cutStartTime, true, true);
                this.player.resetPlayer();
            } else {
                this.player.onTimelineChanged();
            }
        }
    }

    @Override
    public final void togglePlay() {
        if (player.isEditing()) {
            player.pausePlayback();
        } else {
            // After a drag that ended paused (resumeOnComplete false), or in player state 6,
            // playback restarts from the cut start instead of the current position.
            if (!this.resumeOnComplete || this.player.getPlayerState() == 6) {
                this.seekTo2(this.cutStartTime, true, true);
            }
            this.player.resetPlayer();
        }
        // Reset here so only the first toggle after such a drag rewinds.
        this.resumeOnComplete = true;
    }

    @Override
    public final void stop() {
        this.seekTo2(this.cutStartTime, true, true);
        this.player.resetPlayer();
        this.resumeOnComplete = true;
    }

    public final void loadClip() {
        this.currentClip = this.playbackManager.getActiveClip();
        if(currentClip != null) {
            // Must be set before any seekTo2, which does nothing while no clip is found at this
            // index.
            this.currentClipIndex = this.playbackManager.indexOf(this.currentClip);

            this.storeCutStartTime = this.cutStartTime = this.currentClip.getStartTime();
            this.storeCutEndTime = this.cutEndTime = this.currentClip.getEndTime();
            this.dragPosition = this.storeCutStartTime;

            this.clipStartTime = this.currentClip.getSourceStartTime();
            // The clip is widened to its source so the whole video plays; the trim stays in the
            // cut fields until onCancel or onBackPressed writes it back.
            this.currentClip.setStartTime(this.clipStartTime);
            this.currentClip.setEndTime(this.currentClip.getTotalDuration());

            // On failure the gallery is told the clip's index before removeClip takes it out of
            // playbackManager, and onPrepareExit detaches the player first.
            if (!this.initPlayer()) {
                this.view.removeFragment(VideoGalleryPreviewFragment.class);
                this.view.onGalleryEvent(this.playbackManager.indexOf(this.currentClip));
                this.onPrepareExit();
                this.playbackManager.removeClip(this.currentClip);
                return;
            }

            this.player.prepareSurface();
            this.reset();

            VideoFileInfo fileInfo = this.currentClip.getFileInfo();
            LogUtils.log("TesterLog-Video Load", "视频相关信息：\n" +
                    "文件扩展名：" + CodecNames.getExtension(fileInfo.getFilePath()) + ", \n" + fileInfo);

            // Width over height, so 1920 by 1080 gives about 1.78; the value sizes the player view
            // and becomes the clip's aspect ratio.
            float ratio = this.currentClip.getWidth() * 1.0f / this.currentClip.getHeight();
            this.updateVideoRect(this.view.getPlayerView(), ratio);
            this.currentClip.setAspectRatio((double) ratio);
            this.currentClip.update();
            this.view2.refresh();
            this.view.setClip(this.currentClip);
            // From here on the player reads the cut range through PlaybackRangeProvider.
            this.player.setPositionProvider(new PlaybackRangeProvider(this));
            this.reset();
            this.updateCutUi(this.currentClip);
            // Starts at the stored cut start, since dragPosition was set to it above.
            this.seekTo2(this.dragPosition, true, true);
        }
    }

    /**
     * Converts a source time to clip time: with clipStartTime 1,000,000, a seek to 4,000,000 asks
     * for 3,000,000. Without a clip at currentClipIndex, no seek happens.
     */
    private void seekTo2(long timeUs, boolean force, boolean forceSeek) {
        if (this.playbackManager.getClip(this.currentClipIndex) != null) {
            this.seekTo(timeUs - this.clipStartTime, force, forceSeek);
        }
    }

    @Override
    public final void onRectChanged(int state, int arg1, int arg2, int arg3) {
        super.onRectChanged(state, arg1, arg2, arg3);
        // States 4 and 6 show the play icon and state 5 the stop icon; other states leave the icon
        // unchanged.
        switch (state) {
            case 4:
            case 6:
                this.view.setPlayIcon(R.drawable.icon_video_play);
                break;
            case 5:
                this.view.setPlayIcon(R.drawable.icon_video_stop);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a handle ratio back to source time: 0.25 of an 8,000,000 clip with clipStartTime
     * 1,000,000 gives 3,000,000. Only the handle named by seekStartPoint moves, and the drag
     * position follows it. The seek passes false for both force flags, unlike the seeks on load
     * and in endSeek.
     */
    public final boolean onProgressChanged(float startRatio, float endRatio, boolean seekStartPoint) {
        final MediaClip clip = this.getCurrentClip();
        if (clip == null) {
            LogUtils.log(this.getLogTag(), "processProgressChanged failed: mediaClip == null");

            return false;
        }
        long duration = clip.getTotalDuration();
        if (seekStartPoint) {
            this.cutStartTime = (long) (startRatio * duration + this.clipStartTime);
            this.dragPosition = this.cutStartTime;
        } else {
            this.cutEndTime = (long) (endRatio * duration + this.clipStartTime);
            this.dragPosition = this.cutEndTime;
        }
        this.updateCutUi(clip);
        this.seekTo2(this.dragPosition, false, false);

        return true;
    }

    /**
     * Pauses playback and marks a drag in progress, so onIndexChanged reports value 1 for event 0
     * until endSeek.
     */
    public final void beginSeek() {
        this.isSeeking = true;
        this.player.pausePlayback();
    }

    public final void endSeek(boolean isPlaying) {
        // Commits the drag with a forced seek; passing false for isPlaying makes the next
        // togglePlay start from the cut start.
        this.seekTo2(this.dragPosition, true, true);
        this.resumeOnComplete = isPlaying;
        this.isSeeking = false;
    }

    @Override
    public final boolean onCancel() {
        // Returns false and changes nothing while isPlayerBusy(), when the index is out of range,
        // or when the clip is missing.
        if (this.isPlayerBusy()) {
            return false;
        } else if (this.currentClipIndex < 0 || this.currentClipIndex >= this.playbackManager.size()) {
            return false;
        }

        final MediaClip oldMediaClip = this.playbackManager.getClip(this.currentClipIndex);
        if (oldMediaClip == null) {
            return false;
        } else if (((oldMediaClip.getTotalDuration()) / 1000000L) >= 1 &&
                ((this.cutEndTime - this.cutStartTime) / 1000000L) < 1) {
            Toast.makeText(this.context, this.view.getHostContext().getString(R.string.video_too_short_after_cut_hint), Toast.LENGTH_SHORT).show();
            return false;
        }

        this.view.removeFragment(VideoGalleryPreviewFragment.class);
        boolean isSuccess = this.processCutVideo(oldMediaClip, this.cutStartTime, this.cutEndTime);
        if (isSuccess) {
            this.view.onClipTrimmed(this.currentClipIndex);
            // updateClip runs only when a handle actually moved.
            if (this.cutStartTime != this.storeCutStartTime || this.cutEndTime != this.storeCutEndTime) {
                this.playbackManager.updateClip(this.currentClipIndex);
            }
            // The trimmed clip's thumbnail is cached in a 72 dp box that WidgetManager.fitSize
            // fits to the clip's width-to-height ratio.
            final int galleryFilterWidth = ScreenUtils.dpToPx(this.context, 72.0F);
            final Point point = WidgetManager.fitSize(galleryFilterWidth, galleryFilterWidth, (float) oldMediaClip.getWidth() / oldMediaClip.getHeight());
            ThumbnailLoader.cacheThumbnail(this.context, oldMediaClip, point.x, point.y);

            super.onCancel();
            return true;
        }
        return false;
    }

    /**
     * Pauses, then trims only when the clip is still in playbackManager; for a clip that was
     * removed, trimClip is not called.
     */
    private boolean processCutVideo(final MediaClip mediaClip, final long startTimeUs, final long endTimeUs) {
        this.player.pausePlayback();

        return this.playbackManager.indexOf(mediaClip) >= 0 && this.playbackManager.trimClip(mediaClip, startTimeUs, endTimeUs);
    }
}
