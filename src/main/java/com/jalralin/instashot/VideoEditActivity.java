/*
 * Runs the video editing screen. It inflates the layout and wires the buttons, the graphic item
 * overlay, the clip seek bar and three track panels (audio, text, emoji), then hands nearly every
 * click, item gesture and bus event to a VideoEditPresenter. The presenter drives the screen back
 * through the IVideoEditView methods below. Setup happens only when the video engine is loaded and
 * the layout binds; otherwise every bound field stays null, and the lifecycle methods guard
 * against that. The TrackClipHelper and WidgetManager singletons carry track and clip-strip state
 * between these calls. getTimelineRect both measures the preview area and resizes the timeline
 * views, so asking for that size also re-lays out the timeline.
 */
package com.jalralin.instashot;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalralin.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.advertisement.interstitial.InterstitialAdType;
import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.BackPressHelper;
import com.jalralin.appconfig.BannerAdHelper;
import com.jalralin.appconfig.FeedbackUtils;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.Logger;
import com.jalralin.baseutils.utils.StorageUtils;
import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.data.BackPressEvent;
import com.jalralin.data.BundleParams;
import com.jalralin.data.ClipIndexParam;
import com.jalralin.data.ClipSelectionParam;
import com.jalralin.data.EditModeParam;
import com.jalralin.data.FragmentRequest;
import com.jalralin.data.IdParam;
import com.jalralin.data.IdleMarker;
import com.jalralin.data.IndexedItemParam;
import com.jalralin.data.IntParam;
import com.jalralin.data.LongParam;
import com.jalralin.data.GenericItemParam;
import com.jalralin.data.NoopTag;
import com.jalralin.data.OpenMarker;
import com.jalralin.data.RectParam;
import com.jalralin.data.StringParam;
import com.jalralin.data.TimelineParams;
import com.jalralin.data.ValueParam;
import com.jalralin.data.BooleanParam;
import com.jalralin.data.FreeMarker;
import com.jalralin.graphicproc.utils.RectUtils;
import com.jalralin.graphicproc.graphicsitems.BaseItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemListener;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.ItemView;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.utils.FragmentPresence;
import com.jalralin.instashot.fragment.video.CancelVideoEditFragment;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.instashot.fragment.video.VideoEditMusicFragment;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.instashot.fragment.video.VideoFilterFragment;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.jalralin.instashot.fragment.video.VideoSwapFragment;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.instashot.ga.GaTracker;
import com.jalralin.instashot.videoengine.ExportInfo;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.instashot.widget.VideoEditLayoutView;
import com.jalralin.instashot.widget.VideoToolsMenuLayout;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.mvp.presenter2.VideoEditPresenter;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.mvp.view.PlayerHost;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.jalralin.track.AudioTrackPresenter;
import com.jalralin.track.TextTrackPresenter;
import com.jalralin.track.EmojiTrackPresenter;
import com.jalralin.track.helper.TrackClipHelper;
import com.jalralin.track.layouts.TrackPanel;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Set;

/**
 * Serves as its own click listener, item action and graphic item listener, and presenter view, so
 * every callback from the views ends up in the methods of this class.
 */
public class VideoEditActivity extends BaseMvpActivity<IVideoEditView, VideoEditPresenter>
        implements View.OnClickListener, ItemView.ItemActionListener,
        GraphicItemListener, IVideoEditView {
    /**
     * Used both as the log tag and as the screen name sent to GaTracker in onStart.
     */
    private static final String TAG = "VideoEditActivity";
    @BindView(R.id.audio_track_panel)
    TrackPanel mAudioTrackPanel;
    @BindView(R.id.surfRel)
    RelativeLayout mSurfaceViewLayout;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_save)
    TextView mBtnSave;
    @BindView(R.id.multiple_track)
    View mMultipleTrack;
    @BindView(R.id.multicliplayout)
    RelativeLayout mMulticliplayout;
    @BindView(R.id.horizontal_clips_seekBar)
    HorizontalClipsSeekBar mHorizontalClipsSeekBar;
    @BindView(R.id.image_view)
    ItemView mItemView;
    @BindView(R.id.video_edit_play)
    ImageView mBtnEditCtrlPlay;
    @BindView(R.id.video_edit_replay)
    ImageView mBtnEditCtrlReplay;
    @BindView(R.id.preview_zoom_in)
    ImageView mBtnPreviewZoomIn;
    @BindView(R.id.fab_action_menu)
    ImageView mFabMenu;
    @BindView(R.id.video_hint)
    NewFeatureHintView mEditHintView;
    @BindView(R.id.middle_layout)
    DragFrameLayout mMiddleLayout;
    @BindView(R.id.current_position)
    TextView mCurrentPosition;
    @BindView(R.id.clips_duration)
    TextView mClipsDuration;
    @BindView(R.id.menu_layout)
    VideoToolsMenuLayout mVideoToolsMenuLayout;
    @BindView(R.id.edit_layout)
    VideoEditLayoutView mEditLayoutView;
    @BindView(R.id.preview_layout)
    FrameLayout mPreviewLayout;
    @BindView(R.id.seek_bar_layout)
    FrameLayout mSeekBarLayout;
    @BindView(R.id.img_alignline_h)
    ImageView mImgAlignlineH;
    @BindView(R.id.img_alignline_v)
    ImageView mImgAlignlineV;
    @BindView(R.id.seekAnimView)
    ImageView mSeekAnimView;
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.edit_layout_video_hint)
    NewFeatureHintView mTrackEditHintView;
    @BindView(R.id.text_track_hint)
    NewFeatureHintView mTrackTextHintView;
    @BindView(R.id.track_seek_tools_layout)
    View mTrackSeekToolsLayout;
    @BindView(R.id.edit_layout_qa_hint)
    NewFeatureHintView mQAHintView;
    @BindView(R.id.time_line_pointer)
    ImageView mTimeLintPointer;

    /**
     * Set only on the setup path of onCreate, so getTrackRecyclerViews and updateTrackPanels need
     * onCreate to have completed that path first.
     */
    private TrackClipHelper mTrackManager;
    @BindView(R.id.emoji_track_panel)
    TrackPanel mEmojiTrackPanel;
    @BindView(R.id.text_track_panel)
    TrackPanel mTextTrackPanel;
    /**
     * Time of the last accepted FragmentRequest. Requests arriving within 500 ms are dropped: with
     * a request accepted at 1000, one at 1400 is ignored and one at 1600 is accepted, since 1600 -
     * 1000 = 600 > 500.
     */
    private long mLastClickTime;
    /**
     * Set by updateTrackSeekTools and passed back to the presenter when either seek button is
     * clicked, so a click is read in the same start or end sense as the labels last shown.
     */
    private boolean mSeekToStartMode;

    /**
     * Each track presenter is built in onCreate with a listener taken from the main presenter and
     * installed as its panel's layout callback. refreshAudioTrack asks the audio one whether it is
     * selected.
     */
    private AudioTrackPresenter mAudioTrackPresenter;
    private TextTrackPresenter mTextTrackPresenter;
    private EmojiTrackPresenter mEmojiTrackPresenter;


    /**
     * The presenter receives this activity as its view, so all of its UI updates come back through
     * the interface methods of this class.
     */
    @NonNull
    @Override
    protected final VideoEditPresenter createPresenter(@NonNull IVideoEditView view) {
        return new VideoEditPresenter(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared when the engine is not loaded. The && below then skips initContentView, so the
        // layout is never inflated and the screen only shows the banner helper.
        boolean isSupportVideoFormat = true;

        if (!VideoEditor.isLoaded()) {
            new BannerAdHelper(this).show();
            isSupportVideoFormat = false;
        }

        // initContentView also reports false if inflating or binding throws, which leads to the
        // same empty screen.
        if (isSupportVideoFormat && initContentView()) {
            ScreenUtils.setClickListener(mBtnSave, this);
            ViewUtils.setClickListener(mBtnBack, this);
            ViewUtils.setClickListener(mBtnSave, this);
            ViewUtils.setClickListener(mFabMenu, this);
            ViewUtils.setClickListener(mBtnEditCtrlPlay, this);
            ViewUtils.setClickListener(mBtnEditCtrlReplay, this);
            ViewUtils.setClickListener(mBtnPreviewZoomIn, this);
            // Keep the screen on while editing
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The overlay starts with its enabled flag false, so isItemInteractive reports true
            // and setVideoPlaybackEnabled keeps touch off on the video view until the flag
            // changes.
            mItemView.enabled = false;
            mItemView.setEditMode(true);
            mItemView.setItemActionListener(this);
            mItemView.setGraphicItemListener(this);
            mEditHintView.showOnce("HasClickFirstSwapHint");
            // Scrolling the clip strip and dragging the preview go straight to presenter
            // listeners; the drag layout moves mPreviewLayout.
            mHorizontalClipsSeekBar.setListener(mPresenter.getSeekBarListener());
            mMiddleLayout.setDragCallback(mPresenter.getDragListener());
            mMiddleLayout.setDragView(mPreviewLayout);
            mPresenter.attachView((PlayerHost)findViewById(R.id.video_player));
            mTrackManager = TrackClipHelper.getInstance();

            // Each track panel gets its own presenter as its layout callback, and each presenter
            // reports to a different main-presenter listener: video track, sticker track and
            // graphic track.
            mAudioTrackPresenter = new AudioTrackPresenter(this,this, mPresenter.getVideoTrackListener());
            mAudioTrackPanel.setLayoutCallback(mAudioTrackPresenter);
            mTextTrackPresenter = new TextTrackPresenter(this,this,mPresenter.getStickerTrackListener());
            mTextTrackPanel.setLayoutCallback(mTextTrackPresenter);
            mEmojiTrackPresenter = new EmojiTrackPresenter(this,this,mPresenter.getGraphicTrackListener());
            mEmojiTrackPanel.setLayoutCallback(mEmojiTrackPresenter);
            // Panels are registered in the fixed order seek bar, audio, text, emoji;
            // updateTrackPanels repeats the same sequence.
            mTrackManager.addPanel((RecyclerView) mHorizontalClipsSeekBar);
            mTrackManager.addPanel(mAudioTrackPanel);
            mTrackManager.addPanel(mTextTrackPanel);
            mTrackManager.addPanel(mEmojiTrackPanel);
            // Load clips
            ClipManager.getInstance(this).loadClips();
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // The normal path runs when the activity is being recreated, or when it was not opened
            // from the result page and the intent lacks a true "Key.From.Restore.Action". For
            // example, a fresh launch with no extras and a false isFromResultPage takes the normal
            // path; a launch from the result page takes the else branch.
            if (savedInstanceState != null || (!isFromResultPage() && (null == getIntent()
                    || !getIntent().getBooleanExtra("Key.From.Restore.Action", false)))) {
                // Without a shared file path, the presenter starts from the intent and any saved
                // state. A fresh start restores from index 0, while a recreation only
                // re-initializes settings.
                if (TextUtils.isEmpty(getFilePathExtra())) {
                    mPresenter.onCreate(getIntent(), null, savedInstanceState);
                    if (savedInstanceState == null) {
                        mPresenter.restoreFromIndex(0);
                    } else {
                        mPresenter.initializeSettings();
                    }

                    // The "new_feature_qa" preference defaults to true; the menu scroll listener
                    // is added only while it stays true.
                    if (PreferenceUtils.getPreferences(this)
                            .getBoolean("new_feature_qa", true)) {
                        mVideoToolsMenuLayout.addOnScrollListener(new VideoEditScrollListener(this));
                    }
                } else {
                    // With a shared file path, the presenter receives the parsed Uri before its
                    // onCreate runs, and saved state is not passed to it.
                    final String filePath = getFilePathExtra();
                    Logger.e(TAG, "FromShare filePath=" + filePath);
                    if (filePath == null) {
                        throw new InvalidParameterException("filePath is null");
                    }
                    mPresenter.onUriChanged(Uri.parse(filePath));
                    mPresenter.onCreate(getIntent(), null, null);
                }
            } else {
                // Opened from the result page or by a restore action: the presenter starts without
                // saved state and settings are initialized. A true "isRetry" extra also opens the
                // quality dialog straight away.
                Logger.e(TAG, "FromResultActivity");
                mPresenter.onCreate(getIntent(), null, null);
                mPresenter.initializeSettings();
                if (getIntent().getBooleanExtra("isRetry", false)) {
                    FragmentFactory.showVideoQualityDialog(this);
                }
            }
            // Bus events reach the screen only once it is set up.
            AppUtils.getInstance().register(this);
        }
    }

    /**
     * Registers the same four panels in the same order as onCreate. Whether a repeated add is
     * ignored is up to TrackClipHelper.
     */
    @Override
    public final void updateTrackPanels() {
        mTrackManager.addPanel((RecyclerView) mHorizontalClipsSeekBar);
        mTrackManager.addPanel(mAudioTrackPanel);
        mTrackManager.addPanel(mTextTrackPanel);
        mTrackManager.addPanel(mEmojiTrackPanel);
    }

    /**
     * The track container and the seek bar layout are always shown or hidden together.
     */
    @Override
    public final void setPlaybackControlsVisible(boolean visible) {
        ViewUtils.setVisible(mMultipleTrack, visible);
        ViewUtils.setVisible(mSeekBarLayout, visible);
    }

    @Override
    public final void setEmojiTypeface(Typeface typeface) {
        mEmojiTrackPanel.setTypeface(typeface);
    }

    /**
     * The buttons get this activity as click listener only while the row is visible, and null when
     * hidden, so a hidden button cannot reach onClick.
     */
    @Override
    public final void setTrackSeekToolsVisible(boolean visible) {
        ViewUtils.setVisible(mTrackSeekToolsLayout, visible);
        TextView btnSeek1 = mTrackSeekToolsLayout.findViewById(R.id.text_track_seek_btn_1);
        TextView btnSeek2 = mTrackSeekToolsLayout.findViewById(R.id.text_track_seek_btn_2);
        ViewUtils.setClickListener(btnSeek1, visible ? this : null);
        ViewUtils.setClickListener(btnSeek2, !visible ? null : this);
    }

    /**
     * toStart labels the buttons video start / clip start, otherwise clip end / video end. With
     * exactly one item only the first button shows, and in end mode it is relabelled video end.
     * For example, with one item and toStart false, btn1 reads video end and btn2 is hidden.
     */
    @Override
    public final void updateTrackSeekTools(boolean toStart) {
        mSeekToStartMode = toStart;
        setTrackSeekToolsVisible(true);
        final TextView btnSeek1 = mTrackSeekToolsLayout.findViewById(R.id.text_track_seek_btn_1);
        final TextView btnSeek2 = mTrackSeekToolsLayout.findViewById(R.id.text_track_seek_btn_2);
        if (toStart) {
            btnSeek1.setText(R.string.video_start);
            btnSeek2.setText(R.string.clip_start);
        } else {
            btnSeek1.setText(R.string.clip_end);
            btnSeek2.setText(R.string.video_end);
        }
        if (mPresenter.getItemCount() == 1) {
            ViewUtils.setVisible(btnSeek1, true);
            ViewUtils.setVisible(btnSeek2, false);
            if (!toStart) {
                btnSeek1.setText(R.string.video_end);
            }
        } else {
            ViewUtils.setVisible(btnSeek1, true);
            ViewUtils.setVisible(btnSeek2, true);
        }

        ScreenUtils.setClickListener(btnSeek1, this);
        ScreenUtils.setClickListener(btnSeek2, this);
        // Text auto-sizes between 8 and 14 sp in 1 sp steps, so a longer label shrinks to fit its
        // button instead of being cut off.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(btnSeek1, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(btnSeek2, 8, 14, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    @Override
    public final boolean isTrackSeekToolsVisible() {
        return ViewUtils.isVisible(mTrackSeekToolsLayout);
    }

    @Override
    public final void hideTrackSeekTools() {
        setTrackSeekToolsVisible(false);
    }

    /**
     * Returns the window area left for the preview and, as a side effect, resizes the track
     * container, the clip layout and the time pointer to match the track count. Any caller that
     * only wants the rect still triggers this relayout.
     */
    @Override
    public final Rect getTimelineRect() {
        final Rect bounds = ViewUtils.getWindowRect(this, false, true, 0.0f);
        int trackCount = TrackClipHelper.getInstance().getTrackCount();
        // With no tracks, the track container is 0 dp high with a 22 dp top margin, the clip
        // layout is 92 dp, the pointer sits 22 dp down and is 50 dp high, and 145 dp are taken off
        // the bottom.
        if (trackCount == 0) {
            setTrackMarginAndHeight(0, 22);
            setMultiClipHeight(92);
            bounds.bottom -= ScreenUtils.dpToPx(this, 145);
            setTimeLinePointerLayout(22, 50);
        } else {
            // With tracks, o = getTrackBottomOffset(count) drives every size. If o were 30, the
            // track container would be 25 dp high with a 5 dp margin, the clip layout 100 dp, the
            // pointer 74 dp high at 6 dp, and 170 dp would come off the bottom.
            int trackBottomOffset = ViewUtils.getTrackBottomOffset(trackCount);
            setTrackMarginAndHeight(trackBottomOffset - 5, 5);
            setMultiClipHeight(trackBottomOffset + 70);
            bounds.bottom -= ScreenUtils.dpToPx(this, 140 + trackBottomOffset);
            setTimeLinePointerLayout(6, 44 + trackBottomOffset);
        }
        return bounds;
    }

    /**
     * Returns false and shows the banner helper when inflating or binding throws, the same
     * fallback onCreate uses when the engine is not loaded.
     */
    private boolean initContentView() {
        boolean isSupportVideoFormat = true;
        try {
            setContentView(R.layout.activity_video_edit);
            ButterKnife.bind(this);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            isSupportVideoFormat = false;
            Logger.e(TAG, "initContentView: " + e.toString());
            new BannerAdHelper(this).show();
        }
        return isSupportVideoFormat;
    }

    /**
     * Returns null when the extra is absent, which TextUtils.isEmpty treats as empty. onCreate
     * calls it twice, so it logs twice.
     */
    private String getFilePathExtra() {
        Logger.e(TAG, "from savedInstanceState get file paths failed");
        return getIntent().getStringExtra("EXTRA_KEY_FILE_PATH");
    }

    /**
     * Refreshes the tracks with true and puts the edit layout into mode 1 before the presenter
     * switches menus; onClick does the same with false.
     */
    @Subscribe
    public void onEvent(BundleParams param) {
        Logger.e(TAG, "onEvent: " + param.getTypeCode());
        TrackClipHelper.getInstance().refreshAfterEdit(true);
        setEditLayoutMode(1);
        mPresenter.processSwitchMenuEvent(param);
    }

    @Subscribe
    public void onEvent(StringParam param) {
        mPresenter.onMusicSelected(param);
    }

    @Subscribe
    public void onEvent(GenericItemParam param) {
        mPresenter.onItemAdded(param);
    }

    /**
     * Re-attaches the play and replay listeners that setButtonsEnabled(false) removes, and
     * attaches the player host to the presenter again.
     */
    @Subscribe
    public void onEvent(IdleMarker event) {
        ViewUtils.setClickListener(mBtnEditCtrlPlay, this);
        ViewUtils.setClickListener(mBtnEditCtrlReplay, this);
        mPresenter.attachView((PlayerHost)findViewById(R.id.video_player));
    }

    @Subscribe
    public void onEvent(BooleanParam param) {
        setSeekAnimation(param.enabled);
    }

    /**
     * Dialog fragments are created and shown on each accepted request. Other fragments are added
     * only when not already shown, using the request's animations, container, arguments and
     * back-stack flag.
     */
    @Subscribe
    public void onEvent(FragmentRequest request) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.mLastClickTime <= 500.0) {
            return;
        }
        this.mLastClickTime = currentTimeMillis;
        if (DialogFragment.class.isAssignableFrom(request.targetClass)) {
            FragmentFactory.instantiateFragment(this, request.targetClass, request.arguments).show(getSupportFragmentManager(), request.targetClass.getName());
            return;
        }
        if (FragmentPresence.isFragmentShown(this, request.targetClass)) {
            return;
        }
        FragmentFactory.addFragmentWithOptions(this,
                request.targetClass,
                request.enterAnim,
                request.exitAnim,
                request.containerId,
                request.arguments,
                request.addToBackStack,
                request.animated);
    }

    @Subscribe
    public void onEvent(OpenMarker event) {
        // Nothing happens while the music, import or trim screens are open, so those screens keep
        // their playback state.
        if (FragmentPresence.isFragmentShown(this, VideoAddMusicFragment.class)
                || FragmentPresence.isFragmentShown(this, VideoEditMusicFragment.class)
                || FragmentPresence.isFragmentShown(this, VideoImportFragment.class)
                || FragmentPresence.isFragmentShown(this, VideoTrimFragment.class)) {
            return;
        }
        // Hide swap/replace layout
        if (FragmentPresence.isFragmentShown(this, VideoSwapFragment.class)) {
            FragmentFactory.popFragment(this, VideoSwapFragment.class);
        }
        // Stop editing
        mPresenter.stopAndClear();
        // Hide edit hint view
        mEditHintView.dismiss();
    }

    /**
     * The edit layout is re-enabled whatever happens next. An unmounted storage shows a feedback
     * message with code 4869. Saving is submitted only when storage is mounted and the network
     * check passes; otherwise nothing further happens.
     */
    @Subscribe
    public void onEvent(RectParam param) {
        setEditLayoutEnabled(true);
        if (!StorageUtils.isStorageMounted()) {
            FeedbackUtils.showFeedbackMessage(this, false, getString(R.string.sd_card_not_mounted_hint), 4869);
        } else if (ScreenUtils.isNetworkAvailable(this)) {
            mPresenter.submitSaveVideo(param.left, param.top, param.right, param.bottom);
        }
    }

    @Subscribe
    public void onEvent(LongParam param) {
        // Produces the same "total" label format as setClipsDurationText, from a raw duration
        // value.
        ViewUtils.setText(mClipsDuration, this.getResources().getString(R.string.total) + " " + ScreenUtils.formatTime(param.value));
    }

    @Subscribe
    public void onEvent(EditModeParam event) {
        // Only MODE_NORMAL is acted on: the draft flag is dropped and the edit mode reset runs.
        // Other modes are ignored.
        if (event.mode == EditModeParam.MODE_NORMAL) {
            mPresenter.disableKeepDraft();
            onEditModeReset();
        }
    }

    @Subscribe
    public void onEvent(TimelineParams param) {
        // Follows the same checks as the RectParam handler but submits progress, opacity, rotation
        // and volume.
        setEditLayoutEnabled(true);
        if (!StorageUtils.isStorageMounted()) {
            FeedbackUtils.showFeedbackMessage(this, false, getString(R.string.sd_card_not_mounted_hint), 4869);
        } else if (ScreenUtils.isNetworkAvailable(this)) {
            mPresenter.submitSaveVideo(
                    param.getProgress(),
                    param.getOpacity(),
                    param.getRotation(),
                    param.getVolume());
        }
    }

    /**
     * Delivered as a sticky event, so it can arrive even if it was posted before registration.
     * Removing it after handling stops it from being delivered again on a later registration.
     */
    @Subscribe(sticky = true)
    public void onEvent(ValueParam param) {
        Logger.e(TAG, "onEvent: ImportVideoEvent");
        mPresenter.reloadClipsFrom(param.value);
        EventBus.getDefault().removeStickyEvent(param);
    }

    @Subscribe
    public void onEvent(FreeMarker marker) {
    }

    @Subscribe
    public void onEvent(IndexedItemParam param) {
        mPresenter.onItemIndexChanged(param);
    }

    /**
     * The playback position is refreshed before the play icon, so the icon reflects the updated
     * state.
     */
    @Subscribe
    public void onEvent(NoopTag event) {
        mPresenter.refreshPlaybackPosition();
        mPresenter.updatePlayIconForState();
    }

    @Subscribe
    public void onEvent(ClipSelectionParam param) {
        mPresenter.onClipUpdated(param);
    }

    @Subscribe
    public void onEvent(IdParam param) {
        mPresenter.onClipRemoved(param);
    }

    @Subscribe
    public void onEvent(ClipIndexParam param) {
        mPresenter.onClipAdded(param);
    }

    @Subscribe
    public void onEvent(IntParam param) {
        // WidgetManager serves as the seek bar listener. It is called only when the seek bar is
        // bound and reports exactly two timestamps. Value 1 sets progress, 2 resets and 3 sets the
        // range; any other value is ignored. For example, timestamps {2, 1500} with value 3 call
        // setRange(2, 1500).
        HorizontalClipsSeekBar.SeekBarListener listener = WidgetManager.getInstance();
        if (mHorizontalClipsSeekBar != null) {
            long[] timestamps = mHorizontalClipsSeekBar.getTimestamps();
            if (timestamps != null && timestamps.length == 2) {
                switch (param.value) {
                    case 1:
                        listener.setProgress((int) timestamps[0], timestamps[1]);
                        break;
                    case 2:
                        listener.reset();
                        break;
                    case 3:
                        listener.setRange((int) timestamps[0], timestamps[1]);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before super. The gallery opened from the add button
        // returns here with request code 7.
        mPresenter.processActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        ReportUtils.appendLog("VideoEditActivity:onActivityResult:");
    }


    @Override
    protected void onStart() {
        super.onStart();
        GaTracker.trackScreen(TAG);
    }

    /**
     * Input files are revalidated on every resume. Hints reappear only when no fragment is on the
     * back stack. When the layout never bound, mEditHintView is null and the else branch ends in
     * suspendHints' early return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ReportUtils.appendLog("BaseActivity:onResume");
        mPresenter.validateInputFiles();
        if (mEditHintView != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            mEditHintView.show();
            mTrackEditHintView.show();
            mTrackTextHintView.show();
            mQAHintView.show();
        } else {
            suspendHints();
        }
        mPresenter.processPreloadAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hints are hidden before the presenter pauses. Without the layout nothing was set up to
        // pause.
        if (mEditHintView != null) {
            suspendHints();
            mPresenter.onViewPaused();
        }
    }

    /**
     * The null guard covers the case where setup never ran; all four hint views are bound
     * together, so checking one is enough.
     */
    private void suspendHints() {
        if (mEditHintView == null) {
            return;
        }
        mEditHintView.hide();
        mTrackEditHintView.hide();
        mTrackTextHintView.hide();
        mQAHintView.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call at the end of onCreate.
        AppUtils.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // Every click, including the seek buttons, first refreshes the tracks with false and
        // switches the edit layout to mode 1 before the click is handled.
        TrackClipHelper.getInstance().refreshAfterEdit(false);
        setEditLayoutMode(1);
        switch (view.getId()) {
            case R.id.btn_back:
                // 点击返回按钮
                Logger.e(TAG, "点击Back按钮");
                ReportUtils.appendLog("BaseActivity:btn_back");
                // The back button takes the same presenter path as onBackPressed with an empty
                // back stack.
                mPresenter.handleBack();
                break;

            case R.id.btn_save: {
                // Preloads the post-save interstitial, records "IsClickSave" and dismisses the
                // hint. The quality dialog opens only when the presenter reports a first clip.
                InterstitialAdManager.preloadAd(this, InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE);
                Logger.e("TesterLog-Save", "点击保存按钮");
                ReportUtils.appendLog("BaseActivity:btn_save");
                Analytics.logEvent(this, "VideoEdit", "Save", "Save");
                PreferenceUtils.getPreferences(this).edit().putBoolean("IsClickSave", true).apply();
                mEditHintView.dismiss();
                mPresenter.onSaveRequested();
                TrackClipHelper.getInstance().resetPanels();

                if (mPresenter.hasFirstClip()) {
                    FragmentFactory.showVideoQualityDialog(this);
                }
                break;
            }
            case R.id.fab_action_menu: {
                // The presenter is told first, then the gallery opens for a result with request
                // code 7 and the "KEY_FROM_EDIT_PAGE" flag.
                mPresenter.onAddClipClicked();

                Context context = this;
                if (context != null) {
                    // typePick is still empty when the first analytics event is sent and becomes
                    // "video" only when the intent is built. A failure logs whichever value was
                    // reached.
                    String typePick = "";
                    try {
                        Analytics.logEventWithValue(context, "SelectFromShotGallery", typePick, ":StartActionPick");
                        Intent intent = new Intent(context, VideoGalleryActivity.class);
                        typePick = "video";
                        Logger.e("TesterLog-Select Media", "使用Shot图库选择媒体文件：" + typePick);
                        intent.setType(typePick + "/*");
                        intent.putExtra("KEY_FROM_EDIT_PAGE", true);
                        startActivityForResult(intent, 7);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        Logger.e("IntentUtils", ScreenUtils.toStackTraceString(e));
                        Logger.e("TesterLog-Select Media", "失败：使用Shot图库选择媒体文件-" + typePick);
                        Analytics.logEventWithValue(context, "SelectFromShotGallery",
                                typePick, "StartActionPickFailed");
                    }
                }
                break;
            }
            case R.id.video_edit_play: {
                mPresenter.togglePlayback();
                break;
            }
            case R.id.video_edit_replay: {
                mPresenter.onViewStopped();
                break;
            }
            case R.id.preview_zoom_in: {
                mPresenter.openVideoPreview();
                break;
            }
            case R.id.track_seek_tools_layout: {
                setTrackSeekToolsVisible(false);
                break;
            }
            // Both seek buttons call moveSelectedItem: btn1 with true, btn2 with false, and each
            // passes the mode from the last updateTrackSeekTools.
            case R.id.text_track_seek_btn_1: {
                mPresenter.moveSelectedItem(true, mSeekToStartMode);
                break;
            }
            case R.id.text_track_seek_btn_2: {
                mPresenter.moveSelectedItem(false, mSeekToStartMode);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger.e(TAG, "onBackPressed");
        // With an empty back stack the presenter decides, which can open the cancel dialog.
        // Otherwise BackPressHelper and a BackPressEvent run for every fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ReportUtils.appendLog("VideoEdit:onBackPressed");
            mPresenter.handleBack();
        } else {
            // For the five named fragments only the event is sent, so the fragment handles back
            // itself and the activity's default pop does not run.
            if (FragmentPresence.isFragmentShown(this, VideoEditMusicFragment.class)) {
                BackPressHelper.onBack();
                EventBus.getDefault().post(new BackPressEvent());
            } else if (FragmentPresence.isFragmentShown(this, VideoAddMusicFragment.class)) {
                BackPressHelper.onBack();
                EventBus.getDefault().post(new BackPressEvent());
            } else if (FragmentPresence.isFragmentShown(this, VideoFilterFragment.class)) {
                BackPressHelper.onBack();
                EventBus.getDefault().post(new BackPressEvent());
            } else if (FragmentPresence.isFragmentShown(this, VideoRatioFragment.class)) {
                BackPressHelper.onBack();
                EventBus.getDefault().post(new BackPressEvent());
            } else if (FragmentPresence.isFragmentShown(this, VideoImportFragment.class)) {
                BackPressHelper.onBack();
                EventBus.getDefault().post(new BackPressEvent());
            } else {
                BackPressHelper.onBack();
                EventBus.getDefault().post(new BackPressEvent());

                // Checked again after the event is posted. super pops the stack unless the import
                // screen is shown with exactly one item.
                if (!(FragmentPresence.isFragmentShown(this, VideoImportFragment.class)
                    && mPresenter.getItemCount() == 1)) {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public boolean isRemoving() {
        // Always reports that the activity is not being removed.
        return false;
    }

    @Override
    public final void removeFragment(Class fragmentClass) {
        FragmentFactory.popFragment(this, fragmentClass);
    }

    @Override
    public final boolean isFragmentShown(Class fragmentClass) {
        return FragmentPresence.isFragmentShown(this, fragmentClass);
    }

    @Override
    public final void setItemViewEnabled(boolean enabled) {
        mItemView.enabled = enabled;
    }

    @Override
    public final void setItemViewActive(boolean active) {
        mItemView.setActive(active);
    }

    @Override
    public final void setEditLayoutEnabled(boolean enabled) {
        mEditLayoutView.setEditEnabled(enabled);
    }

    @Override
    public final void setEditLayoutBounds(int x, int y) {
        mEditLayoutView.setBounds(x, y);
    }

    @Override
    public final void setEditLayoutMode(int mode) {
        mEditLayoutView.setMode(mode);
    }

    @Override
    public final void onItemTapped(View view, BaseItem item) {
        mPresenter.onItemAction(view, item);
    }

    @Override
    public final void onItemFocused(View view, BaseItem item) {
        // Focus gestures are ignored while any fragment is on the back stack.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return;
        }
        mPresenter.onItemEdit(view, item);
    }

    @Override
    public final void onItemMoved(View view, BaseItem srcItem, BaseItem dstItem) {
        mPresenter.onItemEditAt(view, srcItem, dstItem);
    }

    @Override
    public final void onItemSwapped(BaseItem srcItem, BaseItem dstItem) {
        // Swaps are ignored while the text or emoji screen is open.
        if (!FragmentPresence.isFragmentShown(this, VideoTextFragment.class)
                && !FragmentPresence.isFragmentShown(this, VideoEmojiFragment.class)) {
            mPresenter.onItemReplaced(srcItem, dstItem);
        }
    }

    @Override
    public final void onItemSelected(BaseItem item) {
        mPresenter.onItemSelectionChanged(item);
    }

    @Override
    public final void onItemLongPressed(BaseItem item) {
        // Long presses are ignored while the text screen is open.
        if (!FragmentPresence.isFragmentShown(this, VideoTextFragment.class)) {
            Logger.e(TAG, "onLongClickItemAction: ");
            mPresenter.onItemFocused(item);
        }
    }

    @Override
    public final Rect getItemClipRect() {
        // The bounds come from RectUtils and the track count TrackClipHelper reports when
        // excluding 0, so they change as track rows are added.
        return RectUtils.computeRect(this, TrackClipHelper.getInstance().getTrackCountExcluding(0));
    }

    @Override
    public final void setClipsDurationText(String text) {
        // Prefixes the R.string.total text and a space: text "00:15" yields that string followed
        // by " 00:15".
        ViewUtils.setText(mClipsDuration, getString(R.string.total) + " " + text);
    }

    @Override
    public final void setCurrentPositionText(String text) {
        // The view is null when the layout never bound. Text is set only when it differs, so
        // repeated calls with the same time do no work.
        if (mCurrentPosition == null) {
            return;
        }
        if (!TextUtils.equals(mCurrentPosition.getText(), text)) {
            ViewUtils.setText(mCurrentPosition, text);
        }
    }

    @Override
    public final void showToast(boolean status, @NonNull String text, int what) {
        FeedbackUtils.showFeedbackMessage(this, status, text, what);
    }

    @Override
    public final void showMessage(@NonNull String text) {
        ScreenUtils.showToast(this, text);
    }

    @Override
    public final void showTimeMessage(long time) {
        FeedbackUtils.showTimeMessage(this, time);
    }

    @Override
    public final void onVideoExported(boolean saved, ExportInfo info) {
        // The saved flag is added only when saved is true; otherwise the extra is absent.
        // prepareResultReturn runs before VideoResultActivity starts, and finish removes this
        // editor.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("media file path result", info.outputPath);
        resultIntent.putExtra("media file mime type", "video/mp4");
        resultIntent.putExtra("media param info", info.getParamInfo());
        if (saved) {
            resultIntent.putExtra("media file is saved", true);
        }
        prepareResultReturn();
        resultIntent.setClass(this, VideoResultActivity.class);
        startActivity(resultIntent);
        finish();
    }

    @Override
    protected final boolean isFromResultActivity() {
        Logger.e(TAG, "isFromResultActivity=" + isFromResultPage());
        // Also true on a fresh launch when ClipManager holds no clips (a count of 0 or less).
        return isFromResultPage() || ClipManager.getInstance(this).getClipCount() <= 0;
    }

    @Override
    protected final void showVideoImport() {
        // All three import hooks pop the import fragment.
        FragmentFactory.popFragment(this, VideoImportFragment.class);
    }

    @Override
    protected final void showVideoImportOnRetry() {
        FragmentFactory.popFragment(this, VideoImportFragment.class);
    }

    @Override
    protected final void showVideoImportOnError() {
        FragmentFactory.popFragment(this, VideoImportFragment.class);
    }

    @Override
    public final void showOpenVideoFailed(int what) {
        // The dialog carries the given code and a handler that wraps this activity.
        FeedbackUtils.showOpenFailedDialog(this, getString(R.string.open_video_failed_hint),
                what, new BaseActivityDialogHandler(this));
    }

    @Override
    public final void setSeekBarProgress(long value) {
        // Sets the overlay's timestamp, not the seek bar; setCurrentPosition routes here.
        mItemView.setTimestamp(value);
    }

    @Override
    public final void setSeekAnimation(boolean visible) {
        // The drawable is fetched before visibility changes, then started when shown and stopped
        // when hidden. The save progress, loading and BooleanParam paths all end here.
        AnimationDrawable anim = ViewUtils.getAnimationDrawable(mSeekAnimView);
        ViewUtils.setVisible(mSeekAnimView, visible);
        if (visible) {
            ViewUtils.start(anim);
        } else {
            ViewUtils.stop(anim);
        }
    }

    @Override
    public final void onClipDeleted(MediaClip clip) {
        // Changes to the clip strip are followed by a fresh total from the presenter's duration,
        // so the label always matches the remaining clips.
        WidgetManager.getInstance().removeClip(clip);
        setClipsDurationText(ScreenUtils.formatTime(mPresenter.getDuration()));
    }

    @Override
    public final void onClipsAdded(List<MediaClip> list) {
        WidgetManager.getInstance().setClips(list);
        setClipsDurationText(ScreenUtils.formatTime(mPresenter.getDuration()));
    }

    @Override
    public final void onClipUpdated() {
        // Resets the strip without updating the total label.
        WidgetManager.getInstance().reset();
    }

    @Override
    public final void onClipUpdated(MediaClip clip) {
        // Updates the import screen only while it is shown and can be found; otherwise the clip
        // change is not forwarded.
        if (FragmentPresence.isFragmentShown(this, VideoImportFragment.class)) {
            VideoImportFragment fragment = (VideoImportFragment)
                    FragmentFactory.findFragment(this, VideoImportFragment.class);
            if (fragment != null) {
                fragment.updateClip(clip);
            }
        }
    }

    @Override
    public final void onClipInserted(int index, MediaClip clip) {
        WidgetManager.getInstance().insertClip(index, clip);
        setClipsDurationText(ScreenUtils.formatTime(mPresenter.getDuration()));
    }

    @Override
    public final void onUriSelectedTrack() {
        TrackClipHelper.getInstance().refreshTrackPanels();
    }

    @Override
    public final void onPreviewReady() {
        getApplicationContext();
        // Clears all graphic items and disables video touch and the overlay flag. The preview size
        // then comes from the timeline rect, which also re-lays out the track views.
        GraphicItemManager.getInstance().clearAll();
        mVideoView.setTouchEnabled(false);
        mItemView.enabled = false;
        Rect rect = getTimelineRect();
        mPresenter.updateVideoSize(rect.width(), rect.height());
    }

    /**
     * The first parameter is the height and the second the top margin, both in dp; the bottom
     * margin is always 0. The call (0, 22) gives a zero-height container 22 dp down.
     */
    private void setTrackMarginAndHeight(int heigth, int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMultipleTrack.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtils.dpToPx(this, topMargin), 0, ScreenUtils.dpToPx(this, 0f));
        layoutParams.height = (ScreenUtils.dpToPx(this, heigth));
        mMultipleTrack.setLayoutParams(layoutParams);
    }


    /**
     * Unlike setTrackMarginAndHeight, this takes the top margin first and the height second.
     */
    private void setTimeLinePointerLayout(int topMargin, int heigth) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTimeLintPointer.getLayoutParams();
        layoutParams.height = (ScreenUtils.dpToPx(this, heigth));
        layoutParams.setMargins(0, ScreenUtils.dpToPx(this, topMargin), 0, 0);
        mTimeLintPointer.setLayoutParams(layoutParams);
    }

    private void setMultiClipHeight(int heigth) {
        ViewGroup.LayoutParams layoutParams = mMulticliplayout.getLayoutParams();
        layoutParams.height = (ScreenUtils.dpToPx(this, heigth));
        mMulticliplayout.setLayoutParams(layoutParams);
    }

    @Override
    public final void setVideoPlaybackEnabled(boolean enabled) {
        // Touch is allowed only when enabled is true and the overlay's enabled flag is also true.
        // With enabled true but the flag false, isItemInteractive is true and touch stays off.
        mVideoView.setTouchEnabled(enabled && !isItemInteractive());
    }

    @Override
    public final void onClipSelected(int index) {
        WidgetManager.getInstance().selectClip(index);
        setClipsDurationText(ScreenUtils.formatTime(mPresenter.getDuration()));
    }

    @Override
    public final void clearClipSelection() {
        WidgetManager.getInstance().clearSelection();
    }

    @Override
    public final void setClipRange(int index, int start) {
        WidgetManager.getInstance().setRange(index, start);
    }

    @Override
    public final void setSeekBarProgressAt(int index, long time) {
        mHorizontalClipsSeekBar.setProgress(index, time);
    }

    @Override
    public final int getSeekBarTime() {
        return mHorizontalClipsSeekBar.getTime();
    }

    @Override
    public final void showCancelEditDialog() {
        DialogFragment fragment = new CancelVideoEditFragment();
        // Showing the dialog can throw, for example after instance state is saved; the error is
        // printed and the log line still runs.
        try {
            fragment.show(getSupportFragmentManager(), CancelVideoEditFragment.class.getName());
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        Logger.e("TesterLog-Result Page", "弹出取消视频编辑对话框");
    }

    @Override
    public final void hideEditHint() {
        mEditHintView.dismiss();
    }

    @Override
    public final void hideTrackEditHint() {
        mTrackEditHintView.dismiss();
    }

    @Override
    public final void hideTrackTextHint() {
        mTrackTextHintView.dismiss();
    }

    @Override
    public final void hideQAHint() {
        mQAHintView.dismiss();
    }

    @Override
    public final Resources getAppResources() {
        return getResources();
    }

    @Override
    public final void setPlayButtonVisibility(int visibility) {
        ViewUtils.setVisibility(mBtnEditCtrlPlay, visibility);
    }

    @Override
    public final boolean isItemInteractive() {
        // Returns the inverse of the overlay's enabled flag, so it is true exactly when that flag
        // is false.
        return !mItemView.enabled;
    }

    @Override
    public final void showTrackPanel(int tabId, int index) {
        // Only tab 2 (text) and tab 4 (emoji) are handled. A layout listener holding the index is
        // registered before selecting the panel. When selectPanel returns false, the listener is
        // removed and the item is selected at once; otherwise it stays registered for the next
        // layout pass.
        if (tabId == 2) {
            TextTrackLayoutListener listener = new TextTrackLayoutListener(this, index);
            mTextTrackPanel.getViewTreeObserver().addOnGlobalLayoutListener(listener);

            if (!TrackClipHelper.getInstance().selectPanel(mTextTrackPanel)) {
                mTextTrackPanel.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                mTextTrackPanel.setSelectedItem(index);
            }
        } else if (tabId == 4) {
            EmojiTrackLayoutListener listener = new EmojiTrackLayoutListener(this, index);
            mEmojiTrackPanel.getViewTreeObserver().addOnGlobalLayoutListener(listener);

            if (!TrackClipHelper.getInstance().selectPanel(mEmojiTrackPanel)) {
                mEmojiTrackPanel.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                mEmojiTrackPanel.setSelectedItem(index);
            }
        }
    }

    @Override
    public final void setButtonsEnabled(boolean enabled) {
        // The six buttons gain or lose this activity as listener together. The overlay flag is
        // then set to the opposite, so setBusy(true) leads to setButtonsEnabled(false), null
        // listeners and an enabled flag of true.
        if (enabled) {
            ViewUtils.setClickListener(mBtnEditCtrlPlay, this);
            ViewUtils.setClickListener(mBtnEditCtrlReplay, this);
            ViewUtils.setClickListener(mBtnPreviewZoomIn, this);
            ViewUtils.setClickListener(mBtnSave, this);
            ViewUtils.setClickListener(mFabMenu, this);
            ViewUtils.setClickListener(mBtnBack, this);
        } else {
            ViewUtils.setClickListener(mBtnEditCtrlPlay, (View.OnClickListener) null);
            ViewUtils.setClickListener(mBtnEditCtrlReplay, (View.OnClickListener) null);
            ViewUtils.setClickListener(mBtnPreviewZoomIn, (View.OnClickListener) null);
            ViewUtils.setClickListener(mBtnSave, (View.OnClickListener) null);

            ViewUtils.setClickListener(mFabMenu, (View.OnClickListener) null);
            ViewUtils.setClickListener(mBtnBack, (View.OnClickListener) null);
        }
        setItemViewEnabled(!enabled);
    }

    @Override
    public final void refreshAudioTrack() {
        // Selects the audio panel only when its presenter reports it is not already selected.
        if (!mAudioTrackPresenter.isSelected()) {
            TrackClipHelper.getInstance().selectPanel(mAudioTrackPanel);
        }

    }

    @Override
    public final void showAudioTrackPanel() {
        ViewUtils.setVisible(mAudioTrackPanel, true);
    }

    @Override
    public final View getMultipleTrackView() {
        return mMultipleTrack;
    }

    @Override
    public final AppCompatActivity getActivity() {
        return (AppCompatActivity) this;
    }

    @Override
    public final void bindSeekBarToTrack() {
        // Skipped when the layout never bound the seek bar.
        if (mHorizontalClipsSeekBar != null) {
            TrackClipHelper.getInstance().setSeekBar(mHorizontalClipsSeekBar);
        }
    }

    @Override
    public final void setAlignLinesVisible(boolean h, boolean v) {
        if (mImgAlignlineV != null && mImgAlignlineH != null) {
            // The flags read inverted: h true hides the vertical line and v true hides the
            // horizontal one. For (true, false), V is GONE and H is VISIBLE.
            final int vis1 = h ? View.GONE : View.VISIBLE;
            final int vis2 = v ? View.GONE : View.VISIBLE;
            // Visibility changes and bringToFront run only on an actual change, so repeated calls
            // during a drag do nothing.
            if (mImgAlignlineV.getVisibility() != vis1) {
                mImgAlignlineV.setVisibility(vis1);
                mImgAlignlineV.bringToFront();
            }
            if (mImgAlignlineH.getVisibility() != vis2) {
                mImgAlignlineH.setVisibility(vis2);
                mImgAlignlineH.bringToFront();
            }
        }
    }

    @Override
    public final long[] getClipTimestamps() {
        return mHorizontalClipsSeekBar.getTimestamps();
    }

    @Override
    public final Set<RecyclerView> getTrackRecyclerViews() {
        return mTrackManager.getPanels();
    }

    @Override
    public final float getSeekBarZoom() {
        // Reports 0 when the seek bar is not bound.
        return mHorizontalClipsSeekBar != null
                ? mHorizontalClipsSeekBar.getZoom() : 0.0f;
    }

    @Override
    public final void bindTrackPanel(TrackPanel panel) {
        if (mHorizontalClipsSeekBar != null) {
            mHorizontalClipsSeekBar.attachPanel(panel);
        }
    }

    @Override
    public final void addClip(MediaClip clip) {
        // The position comes from ClipManager's indexOf, so the clip must already be in the
        // manager for the strip insert to land correctly.
        onClipInserted(ClipManager.getInstance(this).indexOf(clip), clip);
    }

    @Override
    public final void selectClip(MediaClip clip) {
        onClipSelected(ClipManager.getInstance(this).indexOf(clip));
    }

    @Override
    public final int getSelectedClipIndex() {
        return mPresenter.getCurrentClipIndex();
    }

    @Override
    public final void setAutoScrollEnabled(boolean enabled) {
        TrackClipHelper.getInstance().setSeekBarScrolling(enabled);
    }

    @Override
    public final void showSaveDialog() {
        FragmentFactory.showVideoQualityDialog(this);
    }

    @Override
    public final void showSaveProgress(boolean show) {
        setSeekAnimation(show);
    }

    /**
     * The track rows changed, so the preview is fitted again into the space they leave.
     */
    @Override
    public final void updateTrackLayout() {
        // getTimelineRect resizes the track, clip and pointer views before the presenter gets the
        // new preview size.
        Rect rect = getTimelineRect();
        mPresenter.updateVideoSize(rect.width(), rect.height());
    }

    @Override
    public final void setVideoSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mSurfaceViewLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mSurfaceViewLayout.setLayoutParams(layoutParams);
    }

    @Override
    public final Rect getPreviewRect() {
        // Shares getTimelineRect's relayout side effect.
        return getTimelineRect();
    }

    @Override
    public final void refreshFragment() {
        updateTrackLayout();
    }

    @Override
    public final void refreshView(int flag) {
        // The flag is ignored; the overlay is always just redrawn.
        mItemView.invalidate();
    }

    @Override
    public final void setActiveClip(int index, long position) {
        setSeekBarProgressAt(index, position);
    }

    @Override
    public final void setTime(String time) {
        setCurrentPositionText(time);
    }

    @Override
    public final void setCurrentPosition(long position) {
        setSeekBarProgress(position);
    }

    @Override
    public final void setLoadingVisible(boolean visible) {
        setSeekAnimation(visible);
    }

    @Override
    public final void setPlayIcon(int resId) {
        mBtnEditCtrlPlay.setImageResource(resId);
    }

    @Override
    public final void setCanvasSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mItemView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mItemView.setLayoutParams(layoutParams);
    }

    @Override
    public final void showFragment(Class cls) {
        FragmentFactory.addFragment(this, cls, null);
    }

    @Override
    public final void setSelectedIndex(int position) {
        onClipSelected(position);
    }

    @Override
    public final void setBusy(boolean busy) {
        // setBusy and setSaving both pass the negated flag, so busy or saving detaches the buttons
        // and sets the overlay flag true.
        setButtonsEnabled(!busy);
    }

    @Override
    public final void setSaving(boolean save) {
        setButtonsEnabled(!save);
    }

    @Override
    public final void setTouchEnabled(boolean touchEnabled) {
        mVideoView.setTouchEnabled(touchEnabled);
    }

    @Override
    public final Rect getCanvasRect() {
        // Uses the overlay's current measured size, which is 0 by 0 before the first layout.
        return new Rect(0, 0, mItemView.getWidth(), mItemView.getHeight());
    }
}
