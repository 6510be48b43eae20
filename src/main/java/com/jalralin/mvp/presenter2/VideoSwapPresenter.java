/*
 * Runs the clip list panel: selecting, reordering, deleting, duplicating, rotating, flipping and
 * volume, plus handing the selected clip to the trim, speed or crop panels. Each list edit goes to
 * playbackManager and to the player at the same index and then to the view. isPlayerBusy also
 * reports true while locked, which blocks the busy-checked buttons and playback starts. onCreate
 * records the current clip and the offset inside it, loops that clip and fills the view; onDestroy
 * posts a task that either restores that offset or moves the view's marker. adjusting,
 * clipsChanged and clipMoved decide whether the clip list is announced as changed on exit.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.PerfTimer;
import com.jalralin.data.FragmentRequest;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoCropFragment;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.fragment.video.VideoSwapFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.mvp.view.IVideoSwapView;
import com.jalralin.track.helper.TrackClipHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Edit the clips
 */
public final class VideoSwapPresenter extends BaseItemPresenter<IVideoSwapView> {

    /**
     * Set by lockEditing. It blocks item clicks and, through isPlayerBusy(), the buttons and
     * playback starts.
     */
    private boolean locked;
    /**
     * Set by either volume method; onDestroy then notifies the view that clips changed.
     */
    private boolean adjusting;
    /**
     * Set by delete and duplicate, which already notify the view themselves.
     */
    private boolean clipsChanged;
    /**
     * Set by moveClip; the posted task in onDestroy notifies for a move only when clipsChanged is
     * false, so the same change is not announced twice.
     */
    private boolean clipMoved;

    private MediaClip originClip;
    /**
     * Playback position relative to the start of originClip at entry, used to return to the same
     * spot.
     */
    private long originTime;

    public VideoSwapPresenter(IVideoSwapView view) {
        super(view);
    }

    public final void onItemClick(int oldIndex, int clickIndex) {
        if (locked) {
            return;
        }

        LogUtils.e(getLogTag(), "click:" + clickIndex);
        // Tapping the already selected item, or an index below zero, closes the panel instead.
        if (oldIndex == clickIndex || clickIndex < 0) {
            view.removeFragment(VideoSwapFragment.class);
            return;
        }
        player.pause();
        view.selectClip(clickIndex);
        view.setSelectedIndex(clickIndex);
        view.scrollToSelected();
    }

    public final void onSelectClip(int clickIndex) {
        if (player == null) {
            return;
        }
        player.pause();
        view.selectClip(clickIndex);
    }

    public final void onClickBtnTrim() {
        LogUtils.e(getLogTag(), "onClickBtnTrim");
        // Does nothing while isPlayerBusy() is true, which includes the locked state.
        if (isPlayerBusy()) {
            return;
        }
        // Marks the selected clip, closes this panel and posts a request for the trim panel on the
        // default EventBus; the speed and crop buttons below follow the same steps.
        MediaClip clip = playbackManager.getClip(view.getSelectedIndex());
        playbackManager.setSelectedClip(clip);
        view.removeFragment(VideoSwapFragment.class);
        AppUtils.reset();

        FragmentRequest request = new FragmentRequest(VideoTrimFragment.class, null, true);
        EventBus.getDefault().post(request);
    }

    public final void onClickBtnSpeed() {
        LogUtils.e(getLogTag(), "onClickBtnTrim");
        if (isPlayerBusy()) {
            return;
        }
        MediaClip clip = playbackManager.getClip(view.getSelectedIndex());
        playbackManager.setSelectedClip(clip);
        view.removeFragment(VideoSwapFragment.class);
        AppUtils.reset();

        FragmentRequest request = new FragmentRequest(VideoSpeedFragment.class, null, true);
        EventBus.getDefault().post(request);
    }

    public final void onClickBtnCrop() {
        LogUtils.e(getLogTag(), "onClickBtnCrop");
        if (isPlayerBusy()) {
            return;
        }
        MediaClip clip = playbackManager.getClip(view.getSelectedIndex());
        playbackManager.setSelectedClip(clip);
        view.removeFragment(VideoSwapFragment.class);
        AppUtils.reset();

        FragmentRequest request = new FragmentRequest(VideoCropFragment.class, null, true);
        EventBus.getDefault().post(request);
    }

    public final void onClickBtnDelete() {
        if (isPlayerBusy()) {
            return;
        }
        // At least one clip must remain, so deletion needs two or more.
        if (playbackManager.size() < 2) {
            LogUtils.e(getLogTag(), "Can not delete clip: size < 2");
            return;
        }

        int index = view.getSelectedIndex();

        player.pause();
        // The clip is removed from playbackManager and the player at the same index so the two
        // lists stay aligned.
        playbackManager.removeClip(index);
        player.deleteClip(index);
        view.removeItem(index);
        // Selection moves to the first clip after a delete.
        view.selectClip(0);

        view.refreshClips();
        clipsChanged = true;
        view.notifyClipsChanged();
        view.removeFragment(VideoSwapFragment.class);
        view.refreshView(16);
    }

    public final void onClickBtnDuplicate() {
        MediaClip mediaClip = playbackManager.getClip(view.getSelectedIndex()).copy();
        if (isPlayerBusy()) {
            return;
        }

        view.setLoadingVisible(true);
        player.pause();

        // The copy is inserted just after the selected clip.
        int index = view.getSelectedIndex() + 1;
        playbackManager.addClip(index, mediaClip);
        PerfTimer.getInstance().start();
        player.addClip(mediaClip, view.getSelectedIndex());
        player.setSelectedIndex(index);

        // Logs how long adding the clip to the player took, timed from the start call above.
        PerfTimer.getInstance();
        PerfTimer.log("addClip time");

        view.insertItem(index, mediaClip);
        clipsChanged = true;
        view.notifyClipsChanged();
        // Delete stays enabled only when two or more clips exist.
        view.setDeleteEnabled(playbackManager.size() < 2 ? false : true);
        view.setLoadingVisible(false);
        view.removeFragment(VideoSwapFragment.class);
        view.refreshView(16);
    }

    /**
     * Turns the selected clip a further 90 degrees clockwise and draws the preview again.
     */
    public final void rotateClip() {
        MediaClip clip = playbackManager.getClip(view.getSelectedIndex());
        if (clip == null) {
            return;
        }
        // Each call adds another 90-degree turn to the clip's rotation.
        clip.rotate();
        updateView();
    }

    /**
     * Mirrors the selected clip left to right and draws the preview again.
     */
    public final void flipClip() {
        MediaClip clip = playbackManager.getClip(view.getSelectedIndex());
        if (clip == null) {
            return;
        }
        clip.flip();
        updateView();
    }

    public final void moveClip(int fromPosition, int toPosition) {

        // Both indices must lie in 0 to size - 1; with 3 clips only 0, 1 and 2 are accepted.
        if (fromPosition < 0 || toPosition < 0
                || fromPosition > playbackManager.size() - 1 || toPosition > playbackManager.size() - 1) {
            LogUtils.e(getLogTag(), "moveClip failed: index invalid, fromIndex=" + fromPosition + ", toIndex=" + toPosition);
            return;
        }

        clipMoved = true;
        // The same move goes to playbackManager and the player so their orders match.
        playbackManager.moveClip(fromPosition, toPosition);
        player.exchangeClips(fromPosition, toPosition);

        view.moveItem(fromPosition, toPosition);
        view.refreshView(1);
    }

    @Override
    public final void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        LinkedList<MediaClip> clipList = playbackManager.getClips();
        if (clipList == null) {
            return;
        }

        // Seek bar scrolling is turned off while the panel is open and turned back on in
        // onDestroy.
        TrackClipHelper.getInstance().setSeekBarScrolling(false);

        originClip = getCurrentClip();
        int index = getCurrentClipIndex();
        // Example: player at 12000 in a clip starting at 10000 gives originTime 2000.
        originTime = player.getCurrentPosition() - playbackManager.getClipStartTime(index);
        player.setLoopClip(index);

        List<MediaItem> list = new ArrayList<>();
        // Null clips are skipped; each remaining clip becomes an item carrying its trim start and
        // end.
        for (int i = 0; i < clipList.size(); ++i) {
            MediaClip clip = clipList.get(i);
            if (clip == null) {
                continue;
            }
            String path = ScreenUtils.toDisplayName(clip.getPath());
            MediaItem item = new MediaItem(path, 1);
            item.setTrimStart(clip.getTrimStart());
            item.setTrimEnd(clip.getTrimEnd());
            list.add(item);
        }

        LogUtils.e(getLogTag(), "onPresenterCreated: Thumbnail size= " + list.size());
        view.showClips(list);
        view.scrollToSelected();
        view.setVolumeEnabled(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TrackClipHelper.getInstance().setSeekBarScrolling(true);

        MediaClip clip = getCurrentClip();
        int index = playbackManager.indexOf(clip);

        if (adjusting) {
            view.notifyClipsChanged();
        }

        // Posted to the main handler, so it runs after onDestroy has returned.
        mainHandler.post(() -> {
            if (clip != null) {
                // Same clip still current: seek to the saved offset from its possibly new start,
                // e.g. 2000 + 20000 = 22000.
                if (originClip == clip) {
                    // 选中的片段未变，恢复进入时在片段内的位置
                    long targetTime = originTime + playbackManager.getClipStartTime(index);
                    player.seekTo(targetTime, true, true);
                } else {
                    view.setActiveClip(index, player.getCurrentPosition() - clip.getTimelineOffset());
                }
            }
            view.setTime(ScreenUtils.formatTime(player.getCurrentPosition()));
            if (clipMoved && !clipsChanged) {
                view.notifyClipsChanged();
            }
        });
    }

    @Override
    public final void onClipProgress(MediaClip mediaClip, long timestamp) {
        super.onClipProgress(mediaClip, timestamp);
        // The index comes from the current clip, not the one passed in; a negative index leaves
        // the marker alone.
        int index = playbackManager.indexOf(getCurrentClip());
        if (index >= 0) {
            view.setActiveClip(index, timestamp - mediaClip.getTimelineOffset());
        }
        view.setTime(ScreenUtils.formatTime(timestamp));
    }

    @Override
    public final String getLogTag() {
        return "VideoSwapPresenter";
    }

    @Override
    public final void startPlayback() {
        if (isPlayerBusy()) {
            return;
        }
        super.startPlayback();
    }

    @Override
    public final void resumePlayback() {
        if (isPlayerBusy()) {
            return;
        }
        super.resumePlayback();
    }

    public final boolean applyClipVolume(int progress, int clipIndex, boolean applyToAll) {
        adjusting = true;
        final MediaClip clip = playbackManager.getClip(clipIndex);
        if (clip == null) {
            return false;
        }
        // Progress 0–100 becomes 0.0–1.0, e.g. 80 gives 0.8, stored on the clip and sent to the
        // player.
        clip.setVolume(progress * 1.0f / 100);
        player.setVolume(progress * 1.0f / 100);
        // With applyToAll the player is only refreshed; the volume is stored on this one clip.
        if (applyToAll) {
            player.refresh();
        }

        return true;
    }

    public final float getClipSpeed(int clipIndex) {
        MediaClip mediaClip = playbackManager.getClip(clipIndex);
        return mediaClip == null ? 0 : mediaClip.getVolume();
    }

    @Override
    public final void onIndexChanged(int state, int newIndex) {
        super.onIndexChanged(state, newIndex);
        // State -1 disables volume unless editing is locked, state 0 enables it, and any other
        // state changes nothing.
        if (state == -1) {
            if (!locked) {
                view.setVolumeEnabled(false);
            }
        } else if (state == 0) {
            view.setVolumeEnabled(true);
        }
    }

    /**
     * Stops item clicks and busy-checked actions, prepares a seek on the current clip and suspends
     * player output; unlockEditing reverses this and leaves the player paused.
     */
    public final void lockEditing() {
        locked = true;
        int index = getCurrentClipIndex();
        prepareForSeek(index);
        player.suspendOutput();
    }

    public final void unlockEditing() {
        locked = false;
        player.cancelPending();
        player.pause();
        player.resumeOutput();
    }

    private int getCurrentClipIndex() {
        MediaClip clip = player.getCurrentClip();
        return playbackManager.indexOf(clip);
    }

    public final void applyVolume(float progress) {
        adjusting = true;
        playbackManager.setVolume(progress);
    }

    public final void cancelEditing() {
        view.removeFragment(VideoSwapFragment.class);
    }

    public final void refreshTimeline() {
        player.pause();
    }

    @Override
    protected final boolean isPlayerBusy() {
        return super.isPlayerBusy() || locked;
    }

    @Override
    public final void setSpeed(float speed) {
        // The view rectangle is always updated for the new speed, but playbackManager is written
        // only when the speed differs.
        updateVideoRect(view.getPopupBounds(), speed);

        if (playbackManager.getSpeed() != speed) {
            playbackManager.setSpeed((double) speed);
        }
    }
}
