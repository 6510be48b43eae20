/*
 * Plays the project in a preview, in portrait or in forced landscape, chosen by a fragment
 * argument. It has a play/pause button, a seekbar counted in seconds, and controls that hide by
 * themselves. showControls makes the control layout visible and posts hideControlsRunnable 3000 ms
 * later. A seekbar drag cancels that pending hide, and releasing the drag posts it again. The
 * presenter always receives milliseconds, so seekbar values are multiplied by 1000. On destroy the
 * fragment returns to portrait, clears the cache, posts a NoopTag on the default EventBus and
 * drops any pending hide.
 */
package com.jalralin.instashot.fragment.video;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.data.NoopTag;
import com.jalralin.mvp.presenter2.VideoPreviewPresenter;
import com.jalralin.mvp.view.PreviewView;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;

public class VideoEditPreviewFragment extends BaseEditFragment
        <PreviewView, VideoPreviewPresenter> implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, PreviewView {

    @BindView(R.id.video_edit_preview_cur_time)
    TextView mVideoEditPreviewCurTime;

    @BindView(R.id.video_edit_preview_play_ctrl)
    AppCompatImageView mVideoEditPreviewPlayCtrl;

    @BindView(R.id.video_edit_preview_seek_bar)
    SeekBar mVideoEditPreviewSeekBar;

    @BindView(R.id.video_edit_preview_total_time)
    TextView mVideoEditPreviewTotalTime;

    @BindView(R.id.video_edit_preview_zoom_out)
    AppCompatImageView mVideoEditPreviewZoomOut;

    @BindView(R.id.video_edit_preview_ctrl_layout)
    View mPreviewCtrlLayout;

    private GestureDetector gestureDetector;

    /**
     * Bound to the looper of the thread that constructs the fragment; it only schedules and
     * cancels the delayed hide.
     */
    private Handler handler = new Handler();
    GestureDetector.SimpleOnGestureListener gestureListener = new PreviewGestureListener(this);
    private boolean isPortrait = true;

    /**
     * Posted with a 3000 ms delay whenever the controls are shown or a seek drag ends.
     */
    Runnable hideControlsRunnable = new PreviewControlsHider(this);

    @Override
    protected String getFragmentName() {
        return "VideoEditPreviewFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_preview_layout;
    }

    @Override
    protected VideoPreviewPresenter createPresenter(PreviewView view) {
        return new VideoPreviewPresenter(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The orientation is read before super.onViewCreated, so isPortraitMode and getPreviewRect
        // already see it during base setup; a missing key means portrait.
        isPortrait = getArguments().getBoolean("Key.Video.Preview.Orientation", true);
        super.onViewCreated(view, savedInstanceState);

        // 横屏播放、设置布局大小
        if (!isPortrait) {
            // After forcing landscape, getPreviewRect is called only to push the landscape size to
            // the presenter; its returned rect is not used here.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getPreviewRect();
        }

        View surfaceViewLayout = activity.findViewById(R.id.surfaceView_layout);

        ViewUtils.setTint(mVideoEditPreviewPlayCtrl, Color.WHITE);
        ViewUtils.setTint(mVideoEditPreviewZoomOut, Color.WHITE);

        ViewUtils.setClickListener(mVideoEditPreviewPlayCtrl, this);
        ViewUtils.setClickListener(mVideoEditPreviewZoomOut, this);
        ViewUtils.setClickListener(surfaceViewLayout, this);

        mVideoEditPreviewSeekBar.setOnSeekBarChangeListener(this);
        // Touch editing is turned off so touches on the surface go to the gesture detector
        // instead.
        touchController.setTouchEnabled(false);
        surfaceViewLayout.setOnTouchListener(this);

        gestureDetector = new GestureDetector(context, gestureListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.video_edit_preview_play_ctrl:
                mPresenter.togglePlayback();
                showControls();
                break;
            case R.id.surfaceView_layout:
                // Tapping the surface toggles the controls: visible controls hide at once, and
                // hidden ones are shown with a fresh 3 s timer.
                if (ViewUtils.isVisible(mPreviewCtrlLayout)) {
                    ViewUtils.setVisible(mPreviewCtrlLayout, false);
                } else {
                    showControls();
                }
                break;
            case R.id.video_edit_preview_zoom_out:
                startActivity(VideoEditPreviewFragment.class);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.surfaceView_layout:
                gestureDetector.onTouchEvent(event);
                break;
        }
        // Every touch passed here is consumed, but only touches on the surface layout reach the
        // gesture detector.
        return true;
    }

    @Override
    public void onDestroyView() {
        // Portrait is restored only if landscape had been requested, which happens only when the
        // argument asked for it.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AppUtils.clearCache();

        NoopTag noopTag = new NoopTag();
        // Posts a NoopTag on the default bus so that any subscribers to that type are notified as
        // this preview closes.
        EventBus.getDefault().post(noopTag);
        // Removing the pending hide keeps the runnable from running after the view is gone.
        handler.removeCallbacks(hideControlsRunnable);
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void cancelEdit() {
    }

    @Override
    public Rect getPreviewRect() {
        Rect rect;
        if (isPortrait) {
            rect = ViewUtils.getRect(context, false, false, 0.0F);
        } else {
            // 横屏时按照屏幕实际宽高矩形
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            // Landscape uses the longer screen side as width whatever the current rotation, for
            // example 1080x1920 gives a 1920x1080 rect.
            int width = Math.max(screenWidth, screenHeight);
            int height = Math.min(screenWidth, screenHeight) + 0;
            Rect container = new Rect(0, 0, width, height);
            int resultWidth = container.width();
            int resultHeight = container.height();
            rect = new Rect(0, 0, resultWidth, resultHeight);
        }
        // The presenter is told the size on every call, including the call made from onViewCreated
        // in landscape.
        mPresenter.updateVideoSize(rect.width(), rect.height());
        return rect;
    }

    @Override
    protected boolean isSaveEnabled() {
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Seekbar progress is in seconds, so 12 becomes a seek to 12000 ms; only user drags
            // seek, not setCurrentProgress updates.
            mPresenter.seekTo(progress * 1000L);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses and the pending hide is cancelled, so the controls stay visible while
        // the thumb is dragged.
        mPresenter.pausePreview();
        handler.removeCallbacks(hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.postDelayed(hideControlsRunnable, 3000);
        // Drags use seekTo on each change, while release makes a single seekToPrecise call at the
        // final position.
        mPresenter.seekToPrecise(seekBar.getProgress() * 1000L);
    }

    @Override
    public void setPlayIcon(int resId) {
        ViewUtils.setImageResource(mVideoEditPreviewPlayCtrl, resId);
    }

    @Override
    public void showControls() {
        // Removing before posting restarts the 3 s window on repeated calls instead of queuing
        // several hides.
        handler.removeCallbacks(hideControlsRunnable);
        ViewUtils.setVisible(mPreviewCtrlLayout, true);
        handler.postDelayed(hideControlsRunnable, 3000);
    }

    @Override
    public void setMaxProgress(int maxProgress) {
        mVideoEditPreviewSeekBar.setMax(maxProgress);
        // maxProgress is in seconds; for example 90 is shown as the formatted 90000 ms.
        mVideoEditPreviewTotalTime.setText(ScreenUtils.formatTime(maxProgress * 1000L));
    }

    @Override
    public void setCurrentProgress(int currentProgress) {
        mVideoEditPreviewSeekBar.setProgress(currentProgress);
        mVideoEditPreviewCurTime.setText(ScreenUtils.formatTime(currentProgress * 1000L));
    }

    @Override
    protected boolean isPortraitMode() {
        return isPortrait;
    }
}
