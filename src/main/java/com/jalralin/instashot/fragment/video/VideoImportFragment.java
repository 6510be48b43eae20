/*
 * Runs the trim panel opened over the edit screen for a newly added clip. Handle touches and ratio
 * changes on the time seek bar go to VideoImportPresenter. The presenter answers through the view
 * methods with start and end progress, cut duration, current time text, the too-short hint and the
 * edit mode. Changes to the clip list are applied through the WidgetManager singleton. The total
 * duration is shown by the host, which must implement IVideoEditView. Cancel and back close the
 * panel without calling the presenter, while apply and delete go to it.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.data.BackPressEvent;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.presenter2.VideoImportPresenter;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.mvp.view.IVideoImportView;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * The panel over the edit screen where a newly added clip's range is cut. OK keeps the cut,
 * delete drops the clip, cancel and back close the panel.
 */
public class VideoImportFragment extends BaseEditFragment<IVideoImportView, VideoImportPresenter>
        implements IVideoImportView, VideoTimeSeekBar.TrimListener {
    private VideoTimeSeekBar timeSeekBar;
    private TextView cutDurationText;
    private View shortHintView;

    @Override
    protected String getName() {
        // A fixed name, returned for any subclass too. getFragmentName, getFragmentTag and
        // getLogTag all resolve to it.
        return "VideoImportFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_import_layout;
    }

    @Override
    protected VideoImportPresenter createPresenter(IVideoImportView view) {
        return new VideoImportPresenter(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so the base has copied the presenter and item view, and has attached
        // the edit screen's player where the presenter plays clips.
        super.onViewCreated(view, savedInstanceState);
        timeSeekBar = view.findViewById(R.id.time_seek_bar);
        cutDurationText = view.findViewById(R.id.text_cut_duration);
        shortHintView = view.findViewById(R.id.text_duration_short_hint);
        timeSeekBar.setTrimListener(this);
        ViewUtils.setOnClickListener(view.findViewById(R.id.btn_apply), this);
        ViewUtils.setOnClickListener(view.findViewById(R.id.btn_cancel), this);
        ViewUtils.setOnClickListener(view.findViewById(R.id.btn_delete), this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply:
                presenter.applyCut();
                break;
            case R.id.btn_cancel:
                // Cancel only closes the panel; no cut is applied.
                removeFragment(VideoImportFragment.class);
                break;
            case R.id.btn_delete:
                presenter.deleteCurrentClip();
                break;
            default:
                break;
        }
    }

    /**
     * This overrides the base's BackPressEvent handler, so back closes the panel directly instead
     * of running onBackPressed and then onCancel.
     */
    @Subscribe
    public void onEvent(BackPressEvent event) {
        removeFragment(VideoImportFragment.class);
    }

    /**
     * The edit screen hands over the clip once it is loaded.
     */
    public final void updateClip(MediaClip clip) {
        // The clip argument is not passed on, because initFromClip takes no arguments.
        presenter.initFromClip();
    }

    @Override
    public void onStartHandleTouch(boolean isStartHandle) {
        // Either handle starts the same drag, because isStartHandle is not read.
        presenter.startDragging();
    }

    @Override
    public void onEndHandleTouch(boolean isStartHandle) {
        // startDragging paused the player, so the next play starts from the cut start.
        presenter.finishDragging(false);
    }

    @Override
    public void onStartRatioChanged(float ratio) {
        // The ratio argument is not used. Both ratios are read back from the bar. The last
        // argument is true here and false in onDragFinished below.
        presenter.updateProgress(timeSeekBar.getStartRatio(), timeSeekBar.getEndRatio(), true);
    }

    @Override
    public void onDragFinished() {
        presenter.updateProgress(timeSeekBar.getStartRatio(), timeSeekBar.getEndRatio(), false);
    }

    @Override
    public void setTrimDisabled(boolean disabled) {
        // The flag is inverted, so disabled true turns the seek bar off.
        timeSeekBar.setEnabled(!disabled);
    }

    @Override
    public void setMediaClip(MediaClip clip) {
        timeSeekBar.setMediaClip(clip);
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
    public void setCutDuration(long duration) {
        ViewUtils.setText(cutDurationText, ScreenUtils.formatTime(duration));
    }

    @Override
    public void setCurrentTimeText(String text) {
        timeSeekBar.setTimeText(text);
    }

    @Override
    public void setTooShortHintVisible(boolean visible) {
        ViewUtils.setVisible(shortHintView, visible);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void removeClip(int index) {
        // The index is not used. After a removal, the whole widget list is refreshed, just as
        // refreshClips does.
        WidgetManager.getInstance().refresh();
    }

    /**
     * The formatted duration is shown on the edit screen, and the cast throws ClassCastException
     * if the host does not implement IVideoEditView.
     */
    @Override
    public void setTotalDuration(long duration) {
        ((IVideoEditView) activity).setClipsDurationText(ScreenUtils.formatTime(duration));
    }

    @Override
    public Context getViewContext() {
        return activity;
    }

    @Override
    public void updateClip(int index) {
        // Only the clip at this index is updated, unlike removeClip and refreshClips, which
        // refresh the whole list.
        WidgetManager.getInstance().updateClip(index);
    }

    @Override
    public void refreshClips() {
        WidgetManager.getInstance().refresh();
    }

    /**
     * Mode 1 is the cut mode, where the range can be dragged.
     */
    @Override
    public void setEditMode(int mode) {
        // Any positive mode enables the bar. So mode 1 enables dragging, while 0 or a negative
        // mode disables it.
        timeSeekBar.setEnabled(mode > 0);
    }
}
