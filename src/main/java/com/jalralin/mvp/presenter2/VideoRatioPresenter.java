/*
 * Edits the canvas ratio and background of the clips, and lets the user drag the selected clip
 * with snapping. onCreate takes the current clip, the stored ratio preference and the ratio items,
 * and keeps the entry ratio in savedRatio. Ratio choices go through setRatio or resetRatio, which
 * update both the preview frame via setSpeed and the playback manager's ratio. Blur and color
 * background changes apply to every clip and then call blinkRatioFrame. onApply writes the current
 * settings to preferences, onCancel writes savedRatio back, and both remove the fragment.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.TouchSnapper;
import com.jalralin.appconfig.VideoRectUtils;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.adapter.RatioItem;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.mvp.view.VideoRatioView;

import java.util.List;

/**
 * Presenter（MVP模式）
 * 视频编辑主界面中指单Clip的比例调整、背景编辑业务处理
 */
public final class VideoRatioPresenter extends EditClipPresenter<VideoRatioView> {
    /**
     * Created in onCreate only when a clip exists; setItemPosition and onTouchUp use it.
     */
    private TouchSnapper touchHelper;
    private List<RatioItem> ratioItems;
    private MediaClip mediaClip;
    private float savedRatio;
    // 当前选中比例
    private float ratio;
    /**
     * True during the 500 ms of a border blink, so that blinks do not overlap.
     */
    private boolean ratioChanging;
    /**
     * Mode that updateFitMode applies to all clips; set through setFitMode.
     */
    private int fitMode = 1;


    public VideoRatioPresenter(VideoRatioView view) {
        super(view);
    }

    @Override
    public void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        mediaClip = getCurrentClip();
        LogUtils.e("VideoRatioPresenter", "index=" + view.getSelectedClipIndex() + ", mMediaClip=" + mediaClip);
        if (mediaClip == null) {
            LogUtils.e("VideoRatioPresenter", "onPresenterCreated failed: mMediaClip == null");
        } else {
            ratioItems = RatioItem.createRatioItems(context);
            // The default -1 means no explicit ratio; resetRatio and blinkRatioFrame branch on it.
            ratio = PreferenceUtils.getPreferences(context).getFloat("VideoRatio", -1.0f);
            // Kept so onCancel can write back the ratio and the clips that were in effect on entry.
            savedRatio = ratio;
            playbackManager.commitClipsFrom(0);
            view.setSelectedRatio(ratio);
            view.scrollToRatioIndex(RatioItem.indexOfRatio(ratioItems, ratio));
            // The frame that the drags on the preview move the clip in.
            setSpeed((float) playbackManager.getRatio());

            // The snap distances are given in dp and converted to pixels for the current screen.
            touchHelper = new TouchSnapper(
                    ScreenUtils.dpToPx(context, 10f),
                    ScreenUtils.dpToPx(context, 20f),
                    ScreenUtils.dpToPx(context, 5f),
                    ScreenUtils.dpToPx(context, 10f));

            // The blur option shows as selected whenever the clip's background mode is not -1.
            if (mediaClip.getBackgroundMode() != -1) {
                view.setBlurBgSelected(true);
            } else {
                view.setBlurBgSelected(false);
            }
            view.showRatioList(true);
            view.showBackgroundList(true);
            // The clip is selected by its index in the playback manager.
            selectClip(playbackManager.indexOf(mediaClip));
        }
    }

    @Override
    protected void updateVideoRect(Rect rect, float videoRatio) {
        // The computed rect is stored in videoRect for setItemPosition, copied into the shared
        // ActivityHolder.previewRect, and passed to the view and the renderer.
        videoRect = VideoRectUtils.calculate(rect, videoRatio, DimensionUtils.getMaskHeight(context));
        ActivityHolder.previewRect.set(videoRect);
        view.setVideoSize(videoRect.width(), videoRect.height());
        graphicsManager.setRenderBounds(videoRect, false);
    }

    @Override
    public String getLogTag() {
        return "VideoRatioPresenter";
    }

    /**
     * 设置比例，这里会用到setSpeed()方法
     *
     * @param ratio 比例
     */
    public void setRatio(float ratio) {
        // -1 is handled by resetRatio instead.
        if (ratio == -1.0) {
            return;
        }
        // Leaves original-ratio mode, updates the view, the preview frame and the output ratio,
        // then applies mode 1 to the clips. The value is kept for onApply.
        playbackManager.setOriginalRatioMode(false);

        view.setSelectedRatio(ratio);

        setSpeed(ratio);

        playbackManager.setRatio((double) ratio);
        applyModeToClips(1);
        this.ratio = ratio;
    }

    /** 1 fits the clip in the canvas, 2 fills it. */
    public int getFitMode() {
        // Reads the current clip's mode rather than the fitMode field; returns 1 when there is no
        // clip.
        return mediaClip != null ? mediaClip.getMode() : 1;
    }

    public void setFitMode(int fitMode) {
        // Only stores the value; updateFitMode applies it.
        this.fitMode = fitMode;
    }

    public void updateFitMode() {
        applyModeToClips(fitMode);
        videoView.requestRender();
    }

    public int getClipCount() {
        return playbackManager.getClipCount();
    }

    public int getClipType() {
        if (mediaClip == null) {
            // Returns 1 when no clip is selected.
            return 1;
        }
        return mediaClip.getMediaType();
    }

    @Override
    public void setItemPosition(float posX, float posY) {
        if (mediaClip == null) {
            return;
        }
        // Anchor and bounds are kept as fractions of videoRect. They are scaled to pixels,
        // snapped, and the result is divided back. For example, anchor x 0.5 on a 1080-wide rect
        // is 540, and a snapped 540 stores 0.5 again.
        PointF anchorPoint = getCurrentClip().getAnchorPoint();
        RectF textBounds = getCurrentClip().getItemBounds();

        anchorPoint.x *= videoRect.width();
        anchorPoint.y *= videoRect.height();
        textBounds.left *= videoRect.width();
        textBounds.right *= videoRect.width();
        textBounds.top *= videoRect.height();
        textBounds.bottom *= videoRect.height();

        PointF point = touchHelper.snap(posX, posY, anchorPoint.x, anchorPoint.y, textBounds, videoRect);

        // An align line shows while its axis is snapped rather than free.
        view.setAlignLineVerticalVisible(!touchHelper.isFreeX());
        view.setAlignLineHorizontalVisible(!touchHelper.isFreeY());

        getCurrentClip().setAnchorPoint(point.x / videoRect.width(), point.y / videoRect.height());
        videoView.requestRender();
    }

    public void onTouchUp() {
        // Clears the snap state so the next drag starts fresh.
        touchHelper.reset();
        view.setAlignLineVerticalVisible(false);
        view.setAlignLineHorizontalVisible(false);
    }

    public boolean onCancel() {
        initializeSettings();
        // The preview takes the restored output ratio again.
        setSpeed((float) playbackManager.getRatio());

        videoView.requestRender();

        if (getCurrentClip() != null) {
            getCurrentClip();
        }
        if (player != null) {
            player.refresh();
        }

        // The ratio preference is set back to the value read in onCreate.
        PreferenceUtils.setVideoRatio(context, savedRatio);

        view.removeFragment(VideoRatioFragment.class);
        return false;
    }

    public boolean onApply() {
        if (player != null) {
            player.refresh();
        }
        // The current clip's background color and mode and the chosen ratio become the stored
        // defaults; resetPlayback runs in either case.
        if (getCurrentClip() != null) {
            PreferenceUtils.setBackgroundColor(context, getCurrentClip().getBackgroundColor());
            PreferenceUtils.setBackgroundMode(context, getCurrentClip().getBackgroundMode());
            PreferenceUtils.setVideoRatio(context, ratio);
        } else {
            LogUtils.e("VideoRatioPresenter", "processApply failed: currentClip == null");
        }
        resetPlayback();

        view.removeFragment(VideoRatioFragment.class);
        return true;
    }

    /**
     * 重置比例为默认值
     */
    public void resetRatio() {
        MediaClip clip = getCurrentClip();
        if (clip == null) {
            return;
        }
        // Switches to original-ratio mode and clears the list selection.
        playbackManager.setOriginalRatioMode(true);
        view.setSelectedRatio(-1);

        int index = playbackManager.indexOf(clip);
        // If the ratio is already -1, only the border is cleared. Otherwise the first clip uses
        // its own original ratio and other clips use the manager's default ratio, which then
        // becomes the preview frame, the default and the output ratio. For example, a first clip
        // with original ratio 0.5625 sets all three to 0.5625.
        if (ratio == -1) {
            clip.setBorderSize(0);
            clip.update();
            videoView.requestRender();
        } else {
            float speed = index == 0 ? clip.getOriginalRatio() : (float) playbackManager.getDefaultRatio();
            clip.setBorderSize(0);
            setSpeed(speed);
            playbackManager.setDefaultRatio(speed);
            playbackManager.setRatio((double) speed);
            ratio = -1;
            videoView.requestRender();
        }
    }

    /**
     * 调整编辑比例和视频尺寸之间的差值
     *
     * @param value 当前值
     */
    public void setRatioBorder(int value) {
        // Clips of media type 7 keep their border.
        if (mediaClip == null || mediaClip.getMediaType() == 7) {
            return;
        }
        // The border is the value minus 50: 50 gives 0, 60 gives 10 and 40 gives -10.
        mediaClip.setBorderSize(value - 50);
        mediaClip.update();
        videoView.requestRender();
    }

    /**
     * 设置背景值
     *
     * @param enable 背景值
     */
    public void setSoftEdge(boolean enable) {
        if (mediaClip == null) {
            return;
        }

        view.setBlurBgSelected(enable);

        // The new mode for all clips is chosen from the current clip's mode: anything other than
        // -1 becomes -1, and -1 becomes 3. enable only sets the view's blur selection.
        int transMode = mediaClip.getBackgroundMode() != -1 ? -1 : 3;
        for (int i = 0; i < playbackManager.getClipCount(); i++) {
            MediaClip clip = playbackManager.getClip(i);
            if (clip != null) {
                clip.setBackgroundMode(transMode);
            }
        }
        videoView.requestRender();
        blinkRatioFrame();
    }

    /**
     * 设置背景颜色值
     *
     * @param color 背景颜色值
     * @return 是否应用新的转码模式
     */
    public boolean setBackgroundColor(int color) {
        // Returns true when a current clip exists and every clip got mode -1 with the given color.
        boolean b = false;
        if (mediaClip == null) {
            LogUtils.e("VideoRatioPresenter", "processBackgroundColorChanged failed: currentClip == null");
        } else {
            for (int i = 0; i < playbackManager.getClipCount(); i++) {
                MediaClip clip = playbackManager.getClip(i);
                if (clip != null) {
                    clip.setBackgroundMode(-1);
                    clip.setBackgroundColor(color);
                }
            }
            view.setBlurBgSelected(false);
            videoView.requestRender();
            blinkRatioFrame();
            b = true;
        }
        return b;
    }

    /**
     * 刷新视频色框
     */
    private void blinkRatioFrame() {
        // A blink happens in three cases: the ratio is -1 and the border is at its default, the
        // media type is 2, or the video's ratio is within 1% of the chosen ratio. The video's
        // ratio is inverted for rotations of 90 or 270.
        boolean shouldBlink = false;
        if (ratio == -1) {
            shouldBlink = mediaClip.getBorderSize() == mediaClip.getDefaultBorderSize();
        } else {
            if (mediaClip.getMediaType() == 2) {
                shouldBlink = true;
            } else {
                VideoFileInfo fileInfo = mediaClip.getFileInfo();
                double videoRatio = -1;
                if (fileInfo.getVideoTrackCount() != 0) {
                    int rotation = mediaClip.getRotation();
                    videoRatio = fileInfo.getWidth() * 1.0f / fileInfo.getHeight();
                    // For example, 1920 by 1080 rotated 90 gives 1/1.778, which is 0.5625, so a
                    // chosen ratio of 0.5625 blinks.
                    if (rotation % 180 != 0) {
                        videoRatio = 1 / videoRatio;
                    }
                }

                double ratioDiff = Math.abs(videoRatio - ratio) / videoRatio;
                if (ratioDiff <= 0.01f) {
                    shouldBlink = true;
                }
            }
        }
        // The border shrinks by 10 for 500 ms and is then restored from borderInt. ratioChanging
        // stops a second blink from saving the shrunk value.
        if (shouldBlink && !ratioChanging) {
            ratioChanging = true;

            final int borderInt = mediaClip.getBorderSize();
            mediaClip.setBorderSize(borderInt - 10);
            mediaClip.update();
            videoView.requestRender();

            // new Handler() uses the calling thread's Looper, so the restore runs on that thread.
            new Handler().postDelayed(() -> {
                mediaClip.setBorderSize(borderInt);
                mediaClip.update();
                videoView.requestRender();
                ratioChanging = false;
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        // The align lines are hidden before teardown so that none remain shown.
        view.setAlignLineHorizontalVisible(false);
        view.setAlignLineVerticalVisible(false);

        super.onDestroy();
    }
}
