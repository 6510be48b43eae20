/*
 * Presenter for editing one music clip. onCreate reads the clip index from the arguments, wraps
 * that music clip from AppDataManager in a ClipSegment, and sets up an AudioPlayer over the clip's
 * offset and duration at its trim start. Between onStart and onStop, MusicPlaybackTicker polls the
 * player on the main handler. Volume, fade and trim edits write into the segment, and applyEdit,
 * editAudio and deleteAudio post EventBus events. Methods that read mClip need onCreate to have
 * run with a valid index.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.ClipFadeHelper;
import com.jalralin.instashot.fragment.video.VideoEditMusicFragment;
import com.jalralin.instashot.videoengine.ClipSegment;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view.IVideoEditMusicView;
import com.jalralin.playback.AudioPlayer;
import com.jalralin.data.ClipIndexParam;
import com.jalralin.data.ClipSelectionParam;
import com.jalralin.data.IdParam;
import com.jalralin.appconfig.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.b_2;

public final class VideoEditMusicPresenter extends BasePresenter<IVideoEditMusicView>
        implements b_2.e {
    /**
     * -1 means no music clip is being edited; onCreate fills it from the arguments when it is
     * still -1.
     */
    private int mEditingIndex = -1;
    /**
     * Created in onCreate with this presenter as its listener, driven by the ticker and released
     * in onDestroy.
     */
    AudioPlayer mPlayer;
    ClipSegment mClip;
    /**
     * True between startSeeking and stopSeeking; while true the ticker does not raise the shown
     * position to trimStart.
     */
    boolean mSeeking;
    /**
     * The last fade multiplier sent to the player. Starting at 10, outside 0 to 1, forces the
     * ticker's first volume update.
     */
    float mLastVolume = 10f;
    /**
     * mDeleteClicked and mApplyClicked make delete and apply exclusive: each is set when its
     * action is tried and blocks the other from then on.
     */
    private boolean mDeleteClicked = false;
    private boolean mApplyClicked = false;
    Runnable mProgressRunnable = new MusicPlaybackTicker(this);
    private AppDataManager mClipManager;

    public VideoEditMusicPresenter(IVideoEditMusicView view) {
        super(view);
        mClipManager = AppDataManager.getInstance(context);
    }

    @Override
    public String getLogTag() {
        return null;
    }

    @Override
    public void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        // Only reads the index when none has been set yet, so a value already held is not
        // overwritten by the arguments.
        if (mEditingIndex == -1) {
            // A missing bundle or key leaves the index at -1, and then no segment is built.
            mEditingIndex = arguments != null ? arguments.getInt("Key.Selected.Music.Index", -1) : -1;
        }
        if (mEditingIndex != -1 && mClip == null) {
            mClip = new ClipSegment(mClipManager.getMusicClip(mEditingIndex));
        }
        if (mPlayer == null) {
            mPlayer = new AudioPlayer();
            mPlayer.setListener(this);
            mPlayer.init();
        }
        // Reads mClip unconditionally, so a valid index must have been supplied by now.
        mPlayer.setRange(mClip.offset, mClip.duration);
        mPlayer.seekTo(mClip.trimStart);
        refreshTimeline();
    }

    public final void refreshTimeline() {
        if (mClip != null) {
            view.showClipInfo(mClip);
            view.showTrimRange(mClip);
        }
    }

    public final boolean openMusicFragment() {
        view.removeFragment(VideoEditMusicFragment.class);
        return true;
    }

    public final boolean applyEdit() {
        boolean applied = true;
        mApplyClicked = true;
        // E.g. delete then apply: mDeleteClicked is already true, so apply logs and returns false
        // without posting. In the reverse order deleteAudio posts nothing.
        if (mDeleteClicked) {
            LogUtils.e("VideoEditMusicPresenter", "You have clicked delete audio and cannot continue to apply edits");
            applied = false;
        } else {
            LogUtils.e("VideoEditMusicPresenter", "apply edit for audio clip, mEditingAudioClipIndex=" + mEditingIndex);
            AppUtils.onUserAction();
            ClipSelectionParam param = new ClipSelectionParam(mEditingIndex, mClip);
            EventBus.getDefault().post(param);
        }
        return applied;
    }

    public final void editAudio() {
        AppUtils.onUserAction();
        ClipIndexParam param = new ClipIndexParam(mClip, mEditingIndex);
        EventBus.getDefault().post(param);
    }

    public final void deleteAudio() {
        mDeleteClicked = true;
        if (mApplyClicked) {
            LogUtils.e("VideoEditMusicPresenter", "You have clicked on application edit and cannot delete audio");
        } else {
            LogUtils.e("VideoEditMusicPresenter", "delete audio clip, mEditingAudioClipIndex=" + mEditingIndex);
            AppUtils.onUserAction();
            IdParam param = new IdParam(mEditingIndex);
            EventBus.getDefault().post(param);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the ticker loop; onStop removes it so no ticks run while stopped.
        mainHandler.post(mProgressRunnable);
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mainHandler.removeCallbacks(mProgressRunnable);
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Package-visible so the ticker can apply its fade-scaled volume; does nothing before the
     * player exists.
     */
    void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }

    public final void setMusicVolume(int volume) {
        // Divides by 100, e.g. 80 becomes 0.8, then applies it at once and updates the shown
        // volume.
        mClip.volume = volume * 1.0f / 100;
        setVolume(mClip.volume);
        view.showVolume(volume);
    }

    public final void setFadeIn(boolean fadeIn) {
        if (mClip != null) {
            // applyFade takes the fade-out flag before the fade-in flag, so the current fade-out
            // setting is kept.
            ClipFadeHelper.applyFade(mClip, mClip.isFadeOut(), fadeIn);
        }
    }

    public final void setFadeOut(boolean fadeOut) {
        if (mClip != null) {
            ClipFadeHelper.applyFade(mClip, fadeOut, mClip.isFadeIn());
        }
    }

    /**
     * Type 0 moves start and type 2 moves end to keep a span of at least 1,000,000, and tells the
     * view the corrected range as fractions of the clip duration. Any other type only relabels
     * both ends.
     */
    public final void updateClipRange(int type, long start, long end) {
        if (type == 0) {
            if (end - start < 1000000L) {
                // E.g. start 4,500,000 and end 5,000,000 differ by 500,000, so start becomes
                // 4,000,000.
                start = end - 1000000;
                view.setTimeRange(start * 1f / mClip.duration, end * 1f / mClip.duration);
            }
            view.setTimeLabels(ScreenUtils.formatTime(start), "");
        } else if (type == 2) {
            if (end - start < 1000000L) {
                end = start + 1000000;
                view.setTimeRange(start * 1f / mClip.duration, end * 1f / mClip.duration);
            }
            view.setTimeLabels("", ScreenUtils.formatTime(end));
        } else {
            view.setTimeLabels(ScreenUtils.formatTime(start), ScreenUtils.formatTime(end));
        }
        mClip.trimStart = start;
        mClip.trimEnd = end;
        view.showDuration(end - start);
    }

    public final void startSeeking() {
        mSeeking = true;
    }

    public final void stopSeeking() {
        // Releasing a seek always restarts playback from the trim start rather than from the seek
        // position.
        mSeeking = false;
        if (mPlayer != null && mClip != null) {
            mPlayer.seekTo(mClip.trimStart);
            mPlayer.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Rewinds the player to the trim start and resumes playback each time this callback runs.
     */
    @Override
    public final void b(b_2 iMediaPlayer) {
        mPlayer.seekTo(mClip.trimStart);
        mPlayer.start();
    }
}
