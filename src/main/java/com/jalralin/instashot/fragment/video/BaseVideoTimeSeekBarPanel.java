package com.jalralin.instashot.fragment.video;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.LongParam;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.presenter2.VideoTrimBasePresenter;
import com.jalralin.mvp.view.BaseVideoTimeSeekBarView;
import com.jalralin.mvp.view.IVideoEditView;

import com.video.nin.cut.face.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * The base fragment of VideoTimeSeekBarPanel for video clip implementations such as the time seek bar
 * for cutting the video, etc
 */
public abstract class BaseVideoTimeSeekBarPanel<V extends BaseVideoTimeSeekBarView, P extends VideoTrimBasePresenter<V>>
        extends BaseEditFragment<V, P>
        implements VideoTimeSeekBar.TrimListener, BaseVideoTimeSeekBarView<P>  {

    /**
     * The tags of the panel that sets the time that will operate on the video for each setting panel
     */
    protected static final String[] tabTags = {"VideoTrimPanel", "VideoSplitPanel"};
    /**
     * The resource id of the title name of the panel that sets the time that will operate on the video for each panel
     */
    protected static final int[] titleResIds = {R.string.trim, R.string.split};
    /**
     * Saves and reuses the created panel
     */
    protected static final HashMap<String, BaseVideoTimeSeekBarPanel> panelCache = new HashMap<>();

    /**
     * timeSeekBar and durationShortHint are used without null checks. Methods that touch them must
     * run only after onViewCreated has found them.
     */
    VideoTimeSeekBar timeSeekBar;
    TextView cutDurationText, cutTotalText;
    private TextView durationShortHint;

    /**
     * Track whether the user is editing the video clip or not
     */
    protected boolean dragging = false;
    /**
     * The slide position on the left adjusted by the user
     */
    protected float startPosition = 0.0f;
    /**
     * The slide position on the right adjusted by the user
     */
    protected float endPosition = 0.0f;

    public BaseVideoTimeSeekBarPanel() {
    }

    @Override
    protected String getLogTag() {
        return "BaseVideoTimeSeekBarPan";
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timeSeekBar = view.findViewById(R.id.time_seek_bar);
        cutDurationText = view.findViewById(R.id.text_cut_duration);
        cutTotalText = view.findViewById(R.id.text_cut_total);

        durationShortHint = view.findViewById(R.id.text_duration_short_hint);
        timeSeekBar.setTrimListener(this);
        // Seeds the stored positions from the bar's current ratios so they hold valid values
        // before the first drag.
        startPosition = timeSeekBar.getStartRatio();
        endPosition = timeSeekBar.getEndRatio();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Creates the panel that sets the time that will operate on the video for each panel
     */
    public static BaseVideoTimeSeekBarPanel createPanel(String tag) {
        // Returns the cached panel for a tag when one exists. An unknown tag yields null and
        // nothing is cached for it.
        BaseVideoTimeSeekBarPanel panel = panelCache.get(tag);
        if (panel == null) {
            if (TextUtils.equals(tag, tabTags[0])) {
                panel = new TrimSeekBarPanel();
            } else if (TextUtils.equals(tag, tabTags[1])) {
                panel = new VideoSplitFragment();
            }
            if (panel != null) {
                panelCache.put(tag, panel);
            }
        }
        return panel;
    }

    /**
     * @return the tag of the panel with the index parameter
     */
    public static String getPanelTagAt(int index) {
        // Out-of-range indexes fall back to the first tag instead of throwing: -1 or 2 both give
        // "VideoTrimPanel".
        if (index < 0 || index >= tabTags.length) {
            return tabTags[0];
        }
        return tabTags[index];
    }

    /**
     * @return the title res id of the panel with the index parameter
     */
    public static int getTitleResId(int index) {
        // Same fallback as getPanelTagAt: an out-of-range index maps to the trim title.
        if (index < 0 || index >= titleResIds.length) {
            return titleResIds[0];
        }
        return titleResIds[index];
    }

    /**
     * @return the number of the setting panels that will operate on the video
     */
    public static int getPanelCount() {
        // Taking the smaller length keeps both lookups in range if one array grows without the
        // other.
        return Math.min(titleResIds.length, tabTags.length);
    }

    @Override
    public final void setProgress(float position) {
        timeSeekBar.setStartRatio(position);
    }

    @Override
    public final void setSecondaryProgress(float position) {
        timeSeekBar.setEndRatio(position);
    }

    @Override
    public final void setMediaItem(MediaClip mediaItem) {
        timeSeekBar.setMediaClip(mediaItem);
    }

    @Override
    public final void showTotalDuration(long timeUs, float currentSpeed) {
        String durationText = getResourceContext().getString(R.string.total) + " " + ScreenUtils.formatDuration(timeUs);
        if (currentSpeed != 1.0f) {
            // When speed differs from 1, the speed is appended after two spaces, e.g. "... 1.5x".
            // The span starts at durationText.length(), so only the appended part is colored
            // #BFBFBF.
            SpannableString spannable = new SpannableString(durationText + "  " + currentSpeed + "x");
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#BFBFBF")), durationText.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            TextView timeTextView = cutTotalText;
            if (timeTextView == null || TextUtils.isEmpty(spannable)) {
                return;
            }
            timeTextView.setText(spannable);
        } else {
            ViewUtils.setText(cutTotalText, durationText);
        }
    }

    @Override
    public final void postSeekEvent(long timeUs) {
        AppUtils.prepareSeek();
        LongParam longParam = new LongParam(timeUs);
        org.greenrobot.eventbus.EventBus.getDefault().post(longParam);
    }

    @Override
    public final void setCutDuration(String timeText) {
        timeSeekBar.setTimeText(timeText);
        ViewUtils.setText(cutDurationText, timeText);
    }

    @Override
    public final void setCutDurationText(String text) {
        ViewUtils.setText(cutDurationText, text);
    }

    @Override
    public final void showShortHint(float currentSpeed) {
        String text;
        if (currentSpeed == 1.0f) {
            text = getResourceContext().getString(R.string.video_duration_is_least_than_1s);
        } else {
            String string = getResourceContext().getString(R.string.video_duration_is_least_than_xs);
            // Locale.ENGLISH keeps a period as the decimal separator on any device locale. At 2x
            // the formatted value is 1 / 2 = 0.5.
            text = String.format(Locale.ENGLISH, string, 1.0f / currentSpeed) + " (" + currentSpeed + "x)";
        }
        durationShortHint.setText(text);
    }

    @Override
    public final void setShortHintVisible(boolean visible) {
        ViewUtils.setVisible(durationShortHint, visible);
    }

    @Override
    public final void showTip(int resId) {
        WidgetManager.getInstance().show(resId);
    }

    /**
     * The clips seek bar of the edit screen shows the clips as the panel changes them.
     */
    @Override
    public final void insertClip(int index, MediaClip clip) {
        WidgetManager.getInstance().insertClip(index, clip);
    }

    @Override
    public final void refreshClip(int index) {
        WidgetManager.getInstance().updateClip(index);
    }

    @Override
    public final void notifyClipsChanged() {
        WidgetManager.getInstance().refresh();
    }

    @Override
    public final void setTotalDuration(long duration) {
        ((IVideoEditView) activity).setClipsDurationText(ScreenUtils.formatTime(duration));
    }

    /**
     * startPosition takes the callback value, while the presenter gets the bar's own ratios.
     * Start-handle moves pass true; onDragFinished passes false.
     */
    @Override
    public final void onStartRatioChanged(float progress) {
        dragging = true;
        startPosition = progress;
        // On SeekBar progress changed
        presenter.onDrag(timeSeekBar.getStartRatio(), timeSeekBar.getEndRatio(), true);
    }

    @Override
    public void onDragFinished() {

        dragging = true;
        endPosition = timeSeekBar.getEndRatio();
        // On SeekBar progress changed
        presenter.onDrag(timeSeekBar.getStartRatio(), timeSeekBar.getEndRatio(), false);
    }

    @Override
    public final void onStartHandleTouch(boolean isTouching) {
        LogUtils.debug("BaseVideoTimeSeekBarPan", "start track:" + isTouching);
        // isTouching is only logged; tracking begins regardless of its value.
        presenter.beginTouchTracking();
    }

    @Override
    public final void onEndHandleTouch(boolean isTouching) {
        LogUtils.debug("BaseVideoTimeSeekBarPan", "stop track:" + isTouching);
        presenter.onTrackingChanged(isTouching);
    }

    public final boolean isPlaying() {
        return presenter.canSubmit();
    }

    public final boolean isPreviewing() {
        return presenter.applyTrim();
    }

    /**
     * The cache is static, so this drops every cached panel, not just this one, and createPanel
     * builds fresh instances afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        panelCache.clear();
    }

    public final void pausePlayback() {
        presenter.changeTrimMode();
    }

    /**
     * @return true if the duration of the MediaClip is long enough for editing, or false otherwise
     */
    public final boolean isMenuEnabled() {
        return presenter.isLongEnough();
    }

    @Override
    public final Rect getTimelineRect() {
        return ViewUtils.getRect(context, false, true, 181.0f);
    }
}
