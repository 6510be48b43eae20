/*
 * Turns a 0–100 slider position into a clip playback speed from 0.5x to 2.0x, previews it in the
 * player, and writes it into the clip list only when the panel closes. processSpeedChanged adds
 * slider movement to pendingDelta and changes speed by a single 0.1x step only once that movement
 * passes a threshold; it then snaps progress to the position calculateProgress gives for the new
 * speed. onCreate copies the current clip's speed into speed and oldSpeed. applySpeed puts
 * oldSpeed back on the player, while applySpeedAndExit stores speed in playbackManager and
 * refreshes the duration and widgets only if the speed really changed.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.view.IVideoSpeedView;

public final class VideoSpeedPresenter extends EditClipPresenter<IVideoSpeedView> {
    /**
     * Below 50, each 0.1x step spans 10 progress units (0.5x over 50 units), so movement must add
     * up to more than 6 units before the speed steps.
     */
    private final int lowSpeedThreshold = 6;

    /**
     * From 50 up, each 0.1x step spans only 5 units (1.0x over 50 units), so a smaller limit of 3
     * keeps the feel similar.
     */
    private final int highSpeedThreshold = 3;
    /**
     * 累计的进度变化
     */
    private int pendingDelta = 0;
    /**
     * 当前速度
     */
    private float speed = 1.0f;
    /**
     * 用于Apply按钮重置播放速度
     */
    private float oldSpeed = 1.0f;

    /**
     * Last slider position seen; 50 is what calculateProgress returns for 1.0x.
     */
    private int progress = 50;

    public VideoSpeedPresenter(IVideoSpeedView view) {
        super(view);
    }

    /**
     * 0 - 49 对应0.5x到1.0x
     * 50 - 100 对应1.0x到2.0x
     * @param progress
     * @return 速度是否改变
     */
    public final boolean processSpeedChanged(int progress) {
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            LogUtils.e(getLogTag(), "processSpeedChanged failed: mediaClip == null");
            return false;
        }

        // The threshold is chosen by the new position, not the old one.
        if (progress < 50) {//0.5 to 1.0
            // Example: stored 50, new 45 gives pendingDelta -5; since |-5| <= 6 the speed stays
            // put, the text shows the unchanged speed, and 45 becomes the base for the next move.
            pendingDelta = pendingDelta + (progress - this.progress);
            if (Math.abs(pendingDelta) <= lowSpeedThreshold) {
                view.showSpeedText(calculateProgress(speed));
                this.progress = progress;
                return false;
            }
        } else {//1.0 to 2.0
            pendingDelta = pendingDelta + (progress - this.progress);
            if (Math.abs(pendingDelta) <= highSpeedThreshold) {
                view.showSpeedText(calculateProgress(speed));
                this.progress = progress;
                return false;
            }
        }

        // Only one step is taken however large the delta is: speed 1.0 with pendingDelta -8
        // becomes 0.9.
        speed = speed + (pendingDelta > 0 ? 1 : -1) * 0.1f;
        // Rounding to one decimal stops float drift from piling up over many ±0.1 steps.
        speed = Math.round(speed * 10) / 10.0f;
        speed = Math.min(2.0f, Math.max(speed, 0.5f));
        pendingDelta = 0;

        // The slider snaps to the exact spot for the new speed, e.g. 0.9x gives round(100 × 0.4) =
        // 40, and later deltas are measured from there.
        this.progress = calculateProgress(speed);
        view.showSpeedText(this.progress);

        // Only the player gets the new speed here; playbackManager keeps the old value until
        // applySpeedAndExit.
        int index = playbackManager.indexOf(mediaClip);
        player.setClipSpeed(index, speed);
        player.refresh();
        videoView.requestRender();

        return true;
    }

    /**
     * 速度与Progress的换算
     * @param speed（0.5 - 2.0 x）
     * @return 0 - 50对应0.5x - 1.0x，50 - 100对应1.0x - 2.0x
     */
    private static int calculateProgress(float speed) {
        // Out-of-range input is clamped first, so the result always lies in 0–100.
        speed = Math.min(2.0f, Math.max(speed, 0.5f));

        int p = 50;
        // 1.0x gives 50 on either branch. Examples: 0.5x gives 0, 0.75x gives 25, 1.5x gives
        // round(50 × 0.5) + 50 = 75, 2.0x gives 100.
        if (speed <= 1.0f) {//0.5 to 1.0
            //50 / (1 - 0.5) * (speed - 0.5)
            p = Math.round(50f / (1.0f - 0.5f) * (speed - 0.5f));//0-50
        } else {//1.0 to 2.0
            // 50 / (2.0 - 1.0) * (speed - 1.0) + 50
            p = Math.round(50f / (2.0f - 1.0f) * (speed - 1.0f)) + 50;//50-100
        }

        return p;
    }

    @Override
    public final void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            LogUtils.e(getLogTag(), "onPresenterCreated failed: currentClip == null");
            return;
        }

        int index = playbackManager.indexOf(mediaClip);
        // Prepares the player to seek inside the clip being edited before the speed is read.
        prepareForSeek(index);

        speed = mediaClip.getSpeed();
        // oldSpeed records the speed on entry so it can be restored and compared later.
        oldSpeed = speed;
        progress = calculateProgress(speed);
        view.showSpeedText(progress);
        videoView.requestRender();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("mSpeed", speed);
        outState.putFloat("mOldSpeed", oldSpeed);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Both values fall back to 1.0x when the bundle lacks the key.
        speed = bundle.getFloat("mSpeed", 1.0f);
        oldSpeed = bundle.getFloat("mOldSpeed", 1.0f);
    }

    @Override
    public final void resetPlayback() {
        super.resetPlayback();
    }

    @Override
    public final void initializeSettings() {
        super.initializeSettings();
        videoView.requestRender();
    }

    /**
     * Cancels pending player work and puts oldSpeed back on the player for the current clip
     * without touching the clip's stored speed; returns false when there is no current clip.
     */
    public final boolean applySpeed() {
        player.cancelPending();
        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            LogUtils.e(getLogTag(), "processApply failed: mediaClip == null");
            return false;
        }

        int index = playbackManager.indexOf(mediaClip);
        player.setClipSpeed(index, oldSpeed);
        return true;
    }

    @Override
    public final String getLogTag() {

        return "VideoSpeedPresenter";
    }

    public final boolean applySpeedAndExit() {
        player.cancelPending();
        // The panel is removed before the clip check, so it closes even when false is returned.
        view.removeFragment(VideoSpeedFragment.class);

        MediaClip mediaClip = getCurrentClip();
        if (mediaClip == null) {
            LogUtils.e(getLogTag(), "processApply failed: mediaClip == null");
            return false;
        }

        playbackManager.setClipSpeed(mediaClip, speed);

        // A 0.01 margin compares the floats; the total duration, the widget for this clip and the
        // clip list are refreshed only when the speed actually changed.
        if (Math.abs(oldSpeed - speed) > 0.01) {
            view.setTotalDurationText(ScreenUtils.formatTime(playbackManager.getTotalDuration()));
            WidgetManager.getInstance().updateClip(playbackManager.indexOf(mediaClip));
            view.notifyClipsChanged();
        }
        return true;
    }
}
