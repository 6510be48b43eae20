/*
 * Edits the music clip the presenter supplies: its trim range, volume and fade in/out, plus copy
 * and delete. The presenter pushes clip state in through the MusicView callbacks (showClipInfo,
 * showTrimRange, setTimeRange, setTimeLabels, showDuration, showSeekPosition). User actions go
 * back out as presenter calls. The volume listener is attached only in showClipInfo, so volume
 * drags reach the presenter only after a clip has been shown. The range listener is attached in
 * showTrimRange and cleared in onDestroyView. Apply, copy and delete each call the presenter and
 * then startActivity with this fragment's class, while cancel and a VoidMarker event both reopen
 * the music panel.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.VoidMarker;
import com.jalralin.instashot.fragment.video.BaseMvpFragment;
import com.jalralin.instashot.videoengine.ClipSegment;
import com.jalralin.instashot.widget.RangeSeekBar;
import com.jalralin.mvp.presenter2.VideoEditMusicPresenter;
import com.jalralin.mvp.view.MusicView;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

public class VideoEditMusicFragment extends BaseMvpFragment<MusicView, VideoEditMusicPresenter>
        implements SeekBar.OnSeekBarChangeListener, MusicView {

    @BindView(R.id.music_time_seekbar)
    RangeSeekBar mMusicTimeSeekbar;

    @BindView(R.id.whole_music_duration)
    TextView mMusicDuration;

    @BindView(R.id.fade_in_music_btn)
    TextView mFadeInLayout;

    @BindView(R.id.fade_out_music_btn)
    TextView mFadeOutLayout;

    @BindView(R.id.music_text_time)
    TextView mMusicTextTime;

    @BindView(R.id.music_text_music)
    TextView mMusicTextMusic;
    /**
     * 音量调节的seekbar
     */
    @BindView(R.id.music_volume_seekbar)
    SeekBar mMusicVolumeSeekbar;

    @BindView(R.id.music_volume)
    TextView mMusicVolume;

    @BindView(R.id.btn_apply)
    ImageView mBtnApply;

    @BindView(R.id.btn_cancel)
    ImageView mBtnCancel;

    @BindView(R.id.music_trim_root_view)
    View trimMusicLayout;

    @BindView(R.id.delete_music_btn)
    ImageButton mBtnDeleteMusic;

    @BindView(R.id.copy_music_btn)
    ImageButton mBtnCopyMusic;

    @Override
    protected String getFragmentName() {
        return "VideoEditMusicFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trim_music_layout;
    }

    @Override
    protected VideoEditMusicPresenter createPresenter(MusicView view) {
        return new VideoEditMusicPresenter(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBtnApply.setColorFilter(getResources().getColor(R.color.normal_icon_color));
        mBtnCancel.setColorFilter(Color.GRAY);
        mBtnDeleteMusic.setColorFilter(Color.WHITE);

        ScreenUtils.styleButtonText(mFadeInLayout, context);
        ScreenUtils.styleButtonText(mFadeOutLayout, context);
        ScreenUtils.styleLabelText(mMusicTextMusic, context);
        ScreenUtils.styleLabelText(mMusicTextTime, context);

        // 设置seekbar颜色
        mMusicTimeSeekbar.setBackgroundColor(getResources().getColor(R.color.music_seekbar_background));
        mMusicTimeSeekbar.selectedColor = getResources().getColor(R.color.music_seekbar_progress);
        mMusicTimeSeekbar.setHighlightColor(getResources().getColor(R.color.app_main_color));
        // 拦截触摸事件，不向下层传递
        trimMusicLayout.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The timeline is refreshed only when a saved state is being restored; a fresh creation
        // receives a null bundle and skips it.
        if (savedInstanceState != null) {
            mPresenter.refreshTimeline();
            LogUtils.e("TesterLog-Music", "onViewStateRestored");
        }
    }

    @OnClick({R.id.btn_apply, R.id.btn_cancel, R.id.copy_music_btn, R.id.delete_music_btn,
             R.id.fade_in_music_btn, R.id.fade_out_music_btn})
    public void onClick(View v) {
        // The fade buttons flip their own selected state first and then pass the new value on, so
        // the button's selected flag is what the presenter receives.
        switch (v.getId()) {
            case R.id.btn_apply:
                mPresenter.applyEdit();
                startActivity(VideoEditMusicFragment.class);
                break;
            case R.id.btn_cancel:
                mPresenter.openMusicFragment();
                break;
            case R.id.copy_music_btn:
                mPresenter.editAudio();
                startActivity(VideoEditMusicFragment.class);
                break;
            case R.id.delete_music_btn:
                LogUtils.e("TesterLog-Music", "点击删除音乐按钮");
                mPresenter.deleteAudio();
                startActivity(VideoEditMusicFragment.class);
                break;
            case R.id.fade_in_music_btn:
                // Example: if fade-in is not selected, the click selects it and calls
                // setFadeIn(true); a second click deselects it and calls setFadeIn(false).
                mFadeInLayout.setSelected(!mFadeInLayout.isSelected());
                mPresenter.setFadeIn(mFadeInLayout.isSelected());
                break;
            case R.id.fade_out_music_btn:
                mFadeOutLayout.setSelected(!mFadeOutLayout.isSelected());
                mPresenter.setFadeOut(mFadeOutLayout.isSelected());
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags on the volume bar are forwarded, so setProgress calls made in
        // showClipInfo do not echo back to the presenter.
        if (seekBar == mMusicVolumeSeekbar && fromUser) {
            mPresenter.setMusicVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void showVolume(int progress) {
        // Writes the given progress into the volume_progress format string using the default
        // locale.
        mMusicVolume.setText(String.format(
                getResources().getString(R.string.volume_progress), progress));
    }

    @Override
    public void setTimeRange(double minRatio, double maxRatio) {
        // The ratios are fractions of the clip's full duration, as showTrimRange computes them
        // from trimStart and trimEnd.
        mMusicTimeSeekbar.setMinRatio(minRatio);
        mMusicTimeSeekbar.setMaxRatio(maxRatio);
    }

    @Override
    public void setTimeLabels(String rangeMin, String rangeMax) {
        // TextUtils.isEmpty is true for both null and "", so a missing label keeps the one already
        // on the seekbar.
        if (!TextUtils.isEmpty(rangeMin)) {
            mMusicTimeSeekbar.setMinLabel(rangeMin);
        }
        if (!TextUtils.isEmpty(rangeMax)) {
            mMusicTimeSeekbar.setMaxLabel(rangeMax);
        }
    }

    @Override
    public void showDuration(long duration) {
        mMusicDuration.setText(ScreenUtils.formatTime(duration));
    }

    @Override
    public void showSeekPosition(float position) {
        mMusicTimeSeekbar.xToRatio(position);
    }

    @Override
    public void showClipInfo(ClipSegment clipInfo) {
        if (clipInfo != null) {
            // Any duration of zero or more counts as enabled, so a zero fade still shows as
            // selected; only a negative duration shows the button unselected.
            mFadeOutLayout.setSelected(clipInfo.fadeOutDuration >= 0);
            mFadeInLayout.setSelected(clipInfo.fadeInDuration >= 0);

            // 调节音量的SeekBar
            int volumePosition = (int) (clipInfo.volume * 100);
            // The max is fixed at 100 before setProgress so the progress is not clamped against an
            // older max; the cast truncates, for example volume 0.257 gives 25 and 1.0 gives 100.
            mMusicVolumeSeekbar.setMax(100);
            mMusicVolumeSeekbar.setProgress(volumePosition);
            // The listener is attached after the progress is set, and programmatic changes are
            // ignored anyway because fromUser is false.
            mMusicVolumeSeekbar.setOnSeekBarChangeListener(this);
            mMusicVolume.setText(String.format(Locale.ENGLISH,
                    getResources().getString(R.string.volume_progress), volumePosition));
        }
    }

    @Override
    public void showTrimRange(ClipSegment clipInfo) {
        if (clipInfo != null) {
            // The bar is reset before the new max and ratios are applied. Example: duration 10000,
            // trimStart 2000 and trimEnd 8000 give ratios 0.2 and 0.8, and the label shows the
            // formatted 6000.
            mMusicTimeSeekbar.reset();
            mMusicTimeSeekbar.setMaxValue(clipInfo.duration);
            // Multiplying by 1.0f forces float division; plain integer division would give 0 for
            // any trim inside the clip.
            mMusicTimeSeekbar.setMinRatio(clipInfo.trimStart * 1.0f / clipInfo.duration);
            mMusicTimeSeekbar.setMaxRatio(clipInfo.trimEnd * 1.0f / clipInfo.duration);
            mMusicDuration.setText(ScreenUtils.formatTime(clipInfo.trimEnd - clipInfo.trimStart));
            // Each call installs a new listener that replaces the previous one.
            mMusicTimeSeekbar.setOnRangeChangeListener(new MusicRangeSeekListener(this));
        }
    }

    @Subscribe
    public void onEvent(VoidMarker event) {
        // A VoidMarker event does the same thing as the cancel button and reopens the music panel.
        mPresenter.openMusicFragment();
    }

    @Override
    public void onDestroyView() {
        // The range listener is detached before the view goes away, so the seekbar no longer holds
        // a listener built with this fragment.
        mMusicTimeSeekbar.setOnRangeChangeListener(null);
        super.onDestroyView();
    }
}
