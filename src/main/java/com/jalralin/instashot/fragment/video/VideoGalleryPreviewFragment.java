/*
 * Runs the gallery's trim preview for one picked video. The time seek bar reports handle touches
 * and ratio changes to VideoGalleryPreviewPresenter, which answers through the view methods with
 * start and end progress, cut duration, position text, play icon and the too-short hint. Player
 * size, play icon and loading are handled by this fragment's own views, not passed on to the edit
 * screen. Import errors, clip selection and closing go through the host, so the fragment must be
 * attached to a VideoGalleryActivity. A NullMarker from the gallery makes the presenter load the
 * clip.
 */
package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.data.NullMarker;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.presenter2.VideoGalleryPreviewPresenter;
import com.jalralin.mvp.view.VideoGalleryPreviewView;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * The gallery's preview of a picked video, where its range is cut before it is imported. OK keeps
 * the cut, cancel and back give up the changes.
 */
public class VideoGalleryPreviewFragment extends VideoEditBaseFragment<VideoGalleryPreviewView, VideoGalleryPreviewPresenter>
        implements VideoGalleryPreviewView, VideoTimeSeekBar.TrimListener {
    /**
     * The player view in this layout, resized directly by setVideoSize.
     */
    private View videoPlayer;
    private VideoTimeSeekBar timeSeekBar;
    private TextView cutDurationText;
    private View shortHintView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_gallery_preview_layout;
    }

    @Override
    protected VideoGalleryPreviewPresenter createPresenter(VideoGalleryPreviewView view) {
        return new VideoGalleryPreviewPresenter(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoPlayer = view.findViewById(R.id.video_player);
        timeSeekBar = view.findViewById(R.id.time_seek_bar);
        cutDurationText = view.findViewById(R.id.text_cut_duration);
        shortHintView = view.findViewById(R.id.text_duration_short_hint);
        // With the trim listener set, handle drags reach the presenter through the TrimListener
        // callbacks below. Play, replay, apply and cancel all share the onClick below.
        timeSeekBar.setTrimListener(this);
        ViewUtils.setOnClickListener(playView, this);
        ViewUtils.setOnClickListener(replayView, this);
        ViewUtils.setOnClickListener(view.findViewById(R.id.btn_apply), this);
        ViewUtils.setOnClickListener(view.findViewById(R.id.btn_cancel), this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_gallery_play:
                presenter.togglePlay();
                break;
            case R.id.video_gallery_replay:
                presenter.stop();
                break;
            case R.id.btn_apply:
                presenter.onCancel();
                break;
            case R.id.btn_cancel:
                onEventRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * The gallery posts a VoidMarker when back is pressed over the preview.
     */
    @Override
    public void onEventRefresh() {
        // The presenter's back handling runs before the close. removeFragment then asks the
        // gallery to hide the preview, so the class argument is not used.
        presenter.onBackPressed();
        removeFragment(VideoGalleryPreviewFragment.class);
    }

    /**
     * The gallery posts a NullMarker once the picked video is loaded.
     */
    @Subscribe
    public void onEvent(NullMarker marker) {
        presenter.loadClip();
    }

    @Override
    public void onStartHandleTouch(boolean isStartHandle) {
        // Either handle starts the same seek, because isStartHandle is not read.
        presenter.beginSeek();
    }

    @Override
    public void onEndHandleTouch(boolean isStartHandle) {
        // beginSeek paused the player, so the next play starts from the cut start.
        presenter.endSeek(false);
    }

    @Override
    public void onStartRatioChanged(float ratio) {
        // The ratio argument is not used. Both ratios are read back from the bar, so the presenter
        // always gets the whole range. The last argument is true while dragging and false in
        // onDragFinished below.
        presenter.onProgressChanged(timeSeekBar.getStartRatio(), timeSeekBar.getEndRatio(), true);
    }

    @Override
    public void onDragFinished() {
        presenter.onProgressChanged(timeSeekBar.getStartRatio(), timeSeekBar.getEndRatio(), false);
    }

    @Override
    public void setPlayerEmpty(boolean empty) {
        // An empty player hides both the play and the replay button, and a loaded one shows both.
        ViewUtils.setVisible(playView, !empty);
        ViewUtils.setVisible(replayView, !empty);
    }

    @Override
    public void setTrimEnabled(boolean enabled) {
        timeSeekBar.setEnabled(enabled);
    }

    /**
     * The failure is handed to the gallery activity, and the cast throws ClassCastException under
     * any other host.
     */
    @Override
    public void showError(int errorCode) {
        ((VideoGalleryActivity) activity).onImportFailed(errorCode);
    }

    @Override
    public void setStartProgress(float progress) {
        timeSeekBar.setStartRatio(progress);
    }

    @Override
    public void setEndProgress(float progress) {
        timeSeekBar.setEndRatio(progress);
    }

    @Override
    public void setTrimDuration(long duration) {
        ViewUtils.setText(cutDurationText, ScreenUtils.formatTime(duration));
    }

    @Override
    public void setPositionText(String text) {
        timeSeekBar.setTimeText(text);
    }

    @Override
    public void showTooShortHint(boolean show) {
        ViewUtils.setVisible(shortHintView, show);
    }

    /**
     * The preview is closed through the gallery, which also lifts its mask.
     */
    @Override
    public void removeFragment(Class cls) {
        ((VideoGalleryActivity) activity).hidePreviewFragment();
    }

    /**
     * The room for the player: the screen less the status bar and the 190 dp of trim bar and
     * buttons below it.
     */
    @Override
    public Rect getPlayerView() {
        return ViewUtils.calculatePreviewRect(context, false, false, 190.0f);
    }

    @Override
    public void setClip(MediaClip clip) {
        timeSeekBar.setMediaClip(clip);
    }

    @Override
    public void setPlayIcon(int resId) {
        // The icon goes on this fragment's own play button instead of being forwarded to the edit
        // screen.
        ViewUtils.setImageResource(playView, resId);
    }

    @Override
    public Context getHostContext() {
        // Returns the host activity rather than the application context held in the context field.
        return activity;
    }

    /**
     * A trimmed clip's index is passed to the gallery to select that position.
     */
    @Override
    public void onClipTrimmed(int index) {
        ((VideoGalleryActivity) activity).selectPosition(index);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Loading is shown with the seeking animation inside this preview.
        showSeekingAnimation(visible);
    }

    @Override
    public void setVideoSize(int width, int height) {
        // The existing layout params are changed and set back on the view, and setLayoutParams
        // makes the player lay out again at the new width and height.
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        params.width = width;
        params.height = height;
        videoPlayer.setLayoutParams(params);
    }
}
