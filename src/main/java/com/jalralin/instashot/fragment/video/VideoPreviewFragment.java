/*
 * Builds the preview screen in code and leaves all playback logic to VideoPreviewPresenter2, which
 * drives the screen back through the VideoPreviewView methods below. onCreateView lays out a black
 * FrameLayout holding the VideoView, a centred spinner and the inflated edit-preview controls.
 * onViewCreated then creates the presenter, wires the seek bar to it and starts it with the
 * activity intent, the arguments and the saved state. Clicks and lifecycle events (pause, state
 * saving, view destruction) go to the presenter, so each forwarding method expects onViewCreated
 * to have run first.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.appconfig.ViewUtils;
import com.jalralin.mvp.presenter2.VideoPreviewPresenter2;
import com.jalralin.mvp.view.PlayerHost;
import com.jalralin.mvp.view.VideoPreviewView;
import com.jalralin.mvp.view.VideoView;
import com.video.nin.cut.face.R;

/**
 * Full-screen preview of a saved video on the result page. The arguments carry the file
 * ("Key.Video.Preview.Path") and the largest size the video may take ("Key.Preview.Max.Width",
 * "Key.Preview.Max.Height"). The controls are those of the edit screen's preview.
 */
public class VideoPreviewFragment extends Fragment implements VideoPreviewView, View.OnClickListener {
    /**
     * Created in onViewCreated, so it is null before then; the lifecycle forwarders rely on that
     * order.
     */
    private VideoPreviewPresenter2 presenter;
    private VideoView videoView;
    private ProgressBar loadingView;
    private View controlsLayout;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView currentTime;
    private TextView totalTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A FrameLayout draws its children in the order they were added, so the controls inflated
        // last sit above the video and the spinner.
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);
        // Taps that reach the root fall through to the final branch of onClick and toggle the
        // controls.
        root.setOnClickListener(this);
        videoView = new VideoView(getContext());
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        loadingView = new ProgressBar(getContext());
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // attachToRoot is true, so the inflated controls join root directly and the findViewById
        // calls below search that tree.
        inflater.inflate(R.layout.fragment_edit_preview_layout, root, true);
        controlsLayout = root.findViewById(R.id.video_edit_preview_ctrl_layout);
        playButton = root.findViewById(R.id.video_edit_preview_play_ctrl);
        seekBar = root.findViewById(R.id.video_edit_preview_seek_bar);
        currentTime = root.findViewById(R.id.video_edit_preview_cur_time);
        totalTime = root.findViewById(R.id.video_edit_preview_total_time);
        playButton.setOnClickListener(this);
        root.findViewById(R.id.video_edit_preview_zoom_out).setOnClickListener(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new VideoPreviewPresenter2(this);
        // The listener comes from the presenter, so this line must follow its construction; it is
        // attached before presenter.onCreate runs.
        seekBar.setOnSeekBarChangeListener(presenter.getSeekBarListener());
        // With no activity attached, the presenter gets a null intent.
        presenter.onCreate(getActivity() != null ? getActivity().getIntent() : null, getArguments(), savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_edit_preview_play_ctrl) {
            presenter.togglePlayPause();
        } else if (v.getId() == R.id.video_edit_preview_zoom_out) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            // Reached for the root, the only other view registered with this listener.
            presenter.togglePlayControls();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter may not exist yet when state is saved, hence the check.
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public PlayerHost getPlayerHost() {
        return videoView;
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        ViewUtils.setVisible(videoView, visible);
    }

    @Override
    public void showLoadingIndicator(boolean show) {
        ViewUtils.setVisible(loadingView, show);
    }

    @Override
    public void showPlayButton(boolean show) {
        ViewUtils.setVisible(playButton, show);
    }

    @Override
    public boolean isPlayButtonShown() {
        return ViewUtils.isVisible(playButton);
    }

    @Override
    public boolean isControlsShown() {
        return ViewUtils.isVisible(controlsLayout);
    }

    @Override
    public void showControls(boolean show) {
        ViewUtils.setVisible(controlsLayout, show);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void setCurrentTime(String time) {
        currentTime.setText(time);
    }

    @Override
    public void setTotalTime(String time) {
        totalTime.setText(time);
    }

    @Override
    public void setPlayButtonIcon(int resId) {
        playButton.setImageResource(resId);
    }

    /**
     * At the end the play button and controls stay shown, so the video can be played again.
     */
    @Override
    public void onPlayCompleted() {
        showPlayButton(true);
        showControls(true);
    }

    /**
     * The area the page offered, or the fragment's own size when none was given.
     */
    @Override
    public Rect getDisplayRect() {
        Bundle args = getArguments();
        int width = args != null ? args.getInt("Key.Preview.Max.Width", -1) : -1;
        int height = args != null ? args.getInt("Key.Preview.Max.Height", -1) : -1;
        // Both limits must be positive. If either is missing (-1) or zero, both fall back to the
        // view's current size: 1080 and -1 give the view's width and height, and before the view
        // exists the result is 0x0.
        if (width <= 0 || height <= 0) {
            width = getView() != null ? getView().getWidth() : 0;
            height = getView() != null ? getView().getHeight() : 0;
        }
        return new Rect(0, 0, width, height);
    }

    @Override
    public void resizeVideoView(int width, int height) {
        // The cast holds because videoView was added with FrameLayout.LayoutParams. Keeping those
        // params also keeps Gravity.CENTER, so the resized video stays centred.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        params.width = width;
        params.height = height;
        videoView.setLayoutParams(params);
    }

    @Override
    public void showInitError(int errorCode) {
        ViewUtils.setVisible(loadingView, false);
        if (getActivity() != null) {
            // Leaving through a back press closes the preview when the video cannot start.
            getActivity().onBackPressed();
        }
    }
}
