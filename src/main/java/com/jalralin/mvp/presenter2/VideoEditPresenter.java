/*
 * Runs the video editing screen: it turns a picked video URI into a MediaClip, drives the player,
 * seek bar and track panels for text, emoji and audio clips, opens tool screens, and exports the
 * edit. A load runs as an RxJava chain that goes from an io thread to the main thread and ends in
 * createMediaClip and showNewClip or in handleThrowable. Tool screens open by posting a
 * FragmentRequest on the default EventBus. Every restore path runs the same steps:
 * setupViewForIndex, restorePlayerAt, addClipsToPlayer, restoreTimelineItems and then
 * updateTrackLayout. saveVideo returns -201, 4868, 6403 or 6404, or an exporter code, and
 * processSaveResult handles each of these cases.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalralin.advertisement.card.MoPubBannerManager;
import com.jalralin.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.advertisement.interstitial.InterstitialAdType;
import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ErrorMessageUtils;
import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.PlaybackCache;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.SaveUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.crypto.digest.HashUtils;
import com.jalralin.baseutils.utils.ArgsBuilder;
import com.jalralin.baseutils.utils.AssetUtils;
import com.jalralin.baseutils.utils.ClickGuard;
import com.jalralin.baseutils.utils.CrashUtils;
import com.jalralin.baseutils.utils.FileNameUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.baseutils.utils.UiThreadUtils;
import com.jalralin.baseutils.utils.ZipUtils;
import com.jalralin.baseutils.widget.DragFrameLayout;
import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.data.BundleParams;
import com.jalralin.data.ClipIndexParam;
import com.jalralin.data.ClipSelectionParam;
import com.jalralin.data.FragmentRequest;
import com.jalralin.data.GenericItemParam;
import com.jalralin.data.IdParam;
import com.jalralin.data.IndexedItemParam;
import com.jalralin.data.StringParam;
import com.jalralin.graphicproc.graphicsitems.BaseItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.adapter.RatioItem;
import com.jalralin.instashot.billing.BillingPreferences;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.common.MusicManager;
import com.jalralin.instashot.common.VideoEngineClip;
import com.jalralin.instashot.export.VideoExporter;
import com.jalralin.instashot.fragment.QAndAFragment;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.instashot.fragment.video.VideoCropFragment;
import com.jalralin.instashot.fragment.video.VideoEditMusicFragment;
import com.jalralin.instashot.fragment.video.VideoEditPreviewFragment;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.instashot.fragment.video.VideoFilterFragment;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.fragment.video.VideoSwapFragment;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.instashot.fragment.video.VideoVolumeFragment;
import com.jalralin.instashot.ga.SaveResultTracker;
import com.jalralin.instashot.ga.SessionTracker;
import com.jalralin.instashot.ga.VideoSizeTracker;
import com.jalralin.instashot.data.HardwareInfoHelper;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.service.LogService;
import com.jalralin.instashot.videoengine.AudioInfo;
import com.jalralin.instashot.videoengine.ClipBase;
import com.jalralin.instashot.videoengine.ClipSegment;
import com.jalralin.instashot.videoengine.ExportInfo;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.track.TrackListener;
import com.jalralin.track.clip.GraphicClipItemManager;
import com.jalralin.track.clip.MediaClipItemManager;
import com.jalralin.track.clip.StickerClipItemManager;
import com.jalralin.track.helper.TrackClipHelper;
import com.video.nin.cut.face.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Has no player, managers, handler or saved-state bundle of its own. It uses player,
 * playbackManager, itemManager, itemManager2, mainHandler, savedState, context, view, userSeeking
 * and previousPosition from BaseItemPresenter, so it shares their lifetime and threading with the
 * base class.
 */
public final class VideoEditPresenter extends BaseItemPresenter<IVideoEditView> {
    /**
     * Time of the last accepted menu click, in System.currentTimeMillis units. It starts at 0, so
     * the first click always passes the 500 ms guard in processSwitchMenuEvent.
     */
    private long lastClickTime;
    /**
     * Kept across activity recreation under the key "mCameraTempFileUri" by onSaveInstanceState
     * and onRestoreInstanceState; both methods must use the same key.
     */
    private Uri cameraTempFileUri;
    /**
     * Set only in onCreate. releaseAll, onViewPaused, onViewStopped, openVideoPreview and
     * moveSelectedItem all dereference it, so they rely on onCreate having run first.
     */
    private TrackClipHelper trackClipHelper;
    /**
     * Created with the presenter. onMusicSelected loads audio through it and reports back to
     * musicListener.
     */
    private MusicManager musicManager = new MusicManager();
    /**
     * Replaced by SaveUtils.createNewVideoFileName at the start of each saveVideo call and passed
     * to the exporter as the output path.
     */
    private String newVideoFileName;
    /**
     * Package-private because processSaveResult passes it to view.onVideoExported after saveVideo
     * writes it. It is null after a failed build.
     */
    ExportInfo exportInfo;
    /**
     * Kept across activity recreation under the key "mLatestMediaFilePath", the same way as
     * cameraTempFileUri.
     */
    private String latestMediaFilePath;

    /**
     * Posted on mainHandler with a 2000 ms delay after track scrolls and seek-bar releases.
     * onSeekBarStart, onViewPaused and moveSelectedItem remove it so it does not fire while the
     * seek tools are still needed.
     */
    Runnable dismissRunnable = new ProgressDismissRunnable(this);
    /**
     * Callback handed to musicManager.loadAudio in onMusicSelected. It is built once with a
     * reference to this presenter.
     */
    private MusicManager.MusicListener musicListener = new AudioInfoCallback(this);

    public VideoEditPresenter(IVideoEditView view) {
        super(view);
    }

    /**
     * Runs when a track scroll ends. It sets the seek bar scrolling flag back to true, the same
     * flag onSeekBarStart clears and onSeekBarReleased restores, and it drops the item selection.
     * Removing the pending dismissRunnable before posting it again means only one 2-second
     * dismissal is ever queued.
     */
    final void onTrackScrollFinished() {
        TrackClipHelper.getInstance().setSeekBarScrolling(true);
        itemManager.setSelectedItem(null);
        mainHandler.removeCallbacks(dismissRunnable);
        mainHandler.postDelayed(dismissRunnable, 2000L);
    }

    /**
     * Order matters here. The clip is added to playbackManager before addClipToPlayer, because
     * that method uses getClipCount() - 1 as the player index. For example, with two clips already
     * loaded the count becomes 3 and the new clip goes to index 2. If the player rejects the clip,
     * it is taken back out so the manager and player keep the same list, and PlayerException 4107
     * is thrown.
     */
    final MediaClip createMediaClip(VideoFileInfo info) throws PlayerException {
        MediaClip clip = new MediaClip();
        clip.setRatio(playbackManager.getVideoRatio());
        clip.setFileInfo(info);
        clip.setScaleType(1);
        clip.setFitMode(PreferenceUtils.getDefaultFitMode(context));
        // The default background is copied only when the preferred fit mode is -1; other fit modes
        // keep the clip's own background.
        if (PreferenceUtils.getDefaultFitMode(context) == -1) {
            clip.setBackground(PreferenceUtils.getDefaultBackground(context));
        }
        clip.update();
        playbackManager.addClip(clip);
        playbackManager.setPlayer(player);
        if (!addClipToPlayer(clip)) {
            playbackManager.removeClip(clip);
            throw new PlayerException(4107);
        }
        LogUtils.e("TesterLog-Video Load",
                "视频相关信息：\n文件扩展名：" + FileNameUtils.getExtension(info.getPath())
                + ", \n" + info);
        VideoSizeTracker.trackVideoCodec(info.getVideoCodec());
        // Codec tracking is split because a file with no audio stream gives a null audio codec,
        // which is then skipped; the video codec is always tracked.
        if (info.getAudioCodec() != null) {
            VideoSizeTracker.trackAudioCodec(info.getAudioCodec());
        }
        return clip;
    }

    /**
     * VideoEditor.getVideoInfo fills the fresh info object, and only a return of 1 counts as
     * success. Any other value is thrown as the PlayerException error code, so the caller sees the
     * engine's own code.
     */
    final VideoFileInfo getVideoFileInfo(String path) throws PlayerException {
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(path);
        LogUtils.e("VideoEditPresenter", "localPathMapVideoFileInfo: getVideoInfo start");
        int result = VideoEditor.getVideoInfo(context, path, info);
        if (result != 1) {
            LogUtils.e("VideoEditPresenter", "localPathMapVideoFileInfo failed: get video info failed");
            throw new PlayerException(result, "GetVideoInfo Failed");
        }
        // Rejects files with no video stream, no positive size, or a duration that times 1000 is
        // under 500. For example, a duration of 0.4 gives 400 and is rejected, while 0.5 gives
        // exactly 500 and passes. The thrown code is the success value 1 from the step above, with
        // the message "Wrong video file".
        if (!info.hasVideoStream() || info.getWidth() <= 0 || info.getHeight() <= 0
                || info.getDuration() * 1000.0 < 500.0) {
            LogUtils.e("VideoEditPresenter", "localPathMapVideoFileInfo failed: Wrong video file");
            throw new PlayerException(result, "Wrong video file");
        }
        LogUtils.e("VideoEditPresenter", "localPathMapVideoFileInfo: getVideoInfo ok");
        VideoSizeTracker.trackVideoDuration(ScreenUtils.getRangeLabel((int) info.getDuration()));
        return info;
    }

    /**
     * Resolves a content URI to a readable file path. If there is no direct path, it falls back to
     * a private temp copy. The source-type label is chosen before that fallback, so it describes
     * the original URI and not the copy. The label checks run in order: direct file, then the two
     * special URI kinds, then "OtherVideoSource".
     */
    final String getVideoPath(Uri uri) throws PlayerException {
        HardwareInfoHelper.resetNativeLog(context);
        String path = ScreenUtils.getPathFromUri(context, uri);
        String sourceType = path != null ? "FileVideoSource"
                : ScreenUtils.isGooglePhotosUri(uri) ? "GooglePhotosOnlineVideo"
                : ScreenUtils.isSnapchatUri(uri) ? "SnapchatSource" : "OtherVideoSource";
        if (path == null) {
            path = copyUriToTempFile(uri);
        }
        PreferenceUtils.setVideoSourceType(context, sourceType);
        if (path != null) {
            // Format tracking records the file extension when a path exists; otherwise it records
            // "Unknown" with the raw URI string.
            VideoSizeTracker.trackVideoFormat(FileNameUtils.getExtension(path), "");
        } else {
            VideoSizeTracker.trackVideoFormat("Unknown", uri.toString());
        }
        // A path that came back but whose file is missing is treated the same as no path: both
        // throw PlayerException 4096.
        if (path == null || !FileSizeUtils.exists(path)) {
            throw new PlayerException(4096);
        }
        return path;
    }

    /**
     * Makes the newly built clip current in playbackManager first, then adds and selects it in the
     * view, so the view selects a clip the manager already knows.
     */
    final void showNewClip(MediaClip clip) {
        playbackManager.setCurrentClip(clip);
        view.addClip(clip);
        view.selectClip(clip);
    }

    /**
     * Turns a save result code into UI, preferences and telemetry. The save progress is always
     * hidden first. The saved-video flag is true only for -201, which is what saveVideo returns
     * after a successful export. Code 2 also counts as a success but leaves the flag false. Each
     * code that is not listed is rethrown.
     */
    final void processSaveResult(Integer result) throws PlayerException {
        view.showSaveProgress(false);
        PreferenceUtils.setSaveVideoFlag(context, result.intValue() == -201);
        switch (result) {
            case -201:
                playbackManager.clearSelection();
                view.onVideoExported(false, exportInfo);
                break;
            case 2:
                playbackManager.clearSelection();
                view.onVideoExported(true, exportInfo);
                // The save counter grows only while the user has not rated, so it stops changing
                // after rating.
                if (!PreferenceUtils.hasRated(context)) {
                    PreferenceUtils.setSaveCount(context, PreferenceUtils.getSaveCount(context) + 1);
                }
                ErrorMessageUtils.setSaveResult(context, 100);
                SessionTracker.trackSaveDuration(HardwareInfoHelper.getSaveElapsed(context));
                break;
            case 6403:
                view.showToast(false, context.getString(R.string.original_video_not_found), result.intValue());
                break;
            case 6404:
                view.showToast(false, context.getString(R.string.original_music_not_found), result.intValue());
                // For a missing music file, the editor is rebuilt from clip 0 after the toast,
                // using restoreFromStart, so playback works again without the missing audio.
                restoreFromStart();
                break;
            default:
                // The failure is always tracked. The crash report is skipped only when the code is
                // 4868 and the save path still shows more than 0 available bytes. The
                // PlayerException that is then thrown carries the same code to the caller's error
                // path.
                SessionTracker.trackSaveFailed(result.intValue());
                if (result.intValue() != 4868
                        || AssetUtils.getAvailableBytes(PreferenceUtils.getSavePath(context)) <= 0L) {
                    CrashUtils.report(context, new Exception("Fake Exception:Failed to init:" + result), false, false);
                }
                throw new PlayerException(result.intValue());
        }
    }

    /**
     * Package-private entry that lets the load pipeline's helper classes in this package reach the
     * private handleThrowable.
     */
    final void reportLoadError(Throwable throwable) {
        handleThrowable(throwable);
    }

    @Override
    public final void onUriChanged(Uri uri) {
        clearPreviousPosition();

        if (uri == null) {
            LogUtils.e("VideoEditPresenter", "initVideoInfo failed: uri == null");
        } else {
            // Seek animation is turned on only when the player state is 0; in other states it is
            // left as it is.
            if (player.getPlayerState() == 0) {
                view.setSeekAnimation(true);
            }

            LogUtils.e("TesterLog-Video Load", "初始化视频信息");
            AppUtils.prepareFragmentSwitch();

            // The import fragment request is posted before loading starts, so it is already
            // showing while the work runs.
            FragmentRequest request = new FragmentRequest(VideoImportFragment.class, null, true);
            EventBus.getDefault().post(request);

            // subscribeOn(Schedulers.io()) puts the URI source and the first map on an io thread.
            // observeOn(mainThread) moves the second map and all three subscriber callbacks to the
            // main thread, so work that touches the player or the view must stay after observeOn.
            Observable.create(new VideoUriSubscriber(this, uri))
                    .map(new VideoPathMapper(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new VideoInfoMapper(this))
                    .subscribe(new ResultConsumer(this),
                            new VideoEditErrorConsumer(this),
                            new VideoEditEmptyAction(this));
        }
    } // end function onUriChanged


    /**
     * Any non-PlayerException is shown as code 4101 with no tracking. A PlayerException is
     * tracked, reported and shown with its own code. After that, if clips remain, the player goes
     * back to clip 0 and the seek bar goes back to its start, so the earlier timeline stays
     * usable.
     */
    private void handleThrowable(Throwable throwable) {
        LogUtils.e("TesterLog-Video Load", "初始化视频失败！");
        LogUtils.e("VideoEditPresenter", "consumerThrowable: throwable exception:" + throwable);
        if (!(throwable instanceof PlayerException)) {
            view.showOpenVideoFailed(4101);
        } else {
            PlayerException e = (PlayerException) throwable;
            VideoSizeTracker.trackLoadError(ErrorMessageUtils.getErrorMessage(e.getErrorCode()));

            if (e.getErrorCode() == 4353) {
                LogUtils.e("TesterLog-Video Load", "初始化视频失败：获取视频相关信息失败");
            }

            CrashUtils.report(context, new Exception("Fake Exception:Failed to init:" + e.getErrorCode()), false, false);
            view.showOpenVideoFailed(e.getErrorCode());
            if (playbackManager.getClipCount() > 0) {
                player.seekToClip(0);
                view.setSeekBarProgressAt(0, 0L);
            }
        }
    }

    /**
     * Chooses how to hand the new clip to the player based on its state. At state 2 or above, only
     * the new clip is inserted at the last index and made current. Below 2, the whole clip list is
     * set with the last index as the starting clip. Exceptions are printed and reported as false
     * rather than thrown, and createMediaClip turns that false into error 4107.
     */
    private boolean addClipToPlayer(MediaClip clip) {
        boolean result = false;

        if (player.getPlayerState() >= 2) {
            try {
                player.addClip(clip, playbackManager.getClipCount() - 1);
                player.setCurrentClip(clip);
                result = true;
                LogUtils.e("VideoEditPresenter", "addClipToPlayer: currentState >= STATE_PREPARING");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("VideoEditPresenter", "addClipToPlayer: addAudioClip occur exception");
            }
        } else {
            try {
                player.setClips(playbackManager.getClips(), playbackManager.getClipCount() - 1);
                result = true;
                LogUtils.e("VideoEditPresenter", "initPlayer result: true");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    } // end function addClipToPlayer

    /**
     * Copies the URI's content into the temp folder and returns the copy's absolute path. The file
     * name starts with a hash of the URI string and ends in ".mp4". File.createTempFile adds a
     * unique part, so copying the same URI twice gives two files. A null URI, a failed copy or any
     * exception returns null, and getVideoPath then throws 4096.
     */
    private String copyUriToTempFile(Uri uri) {
        String tempPath = null;
        if (uri != null) {
            try {
                File parentFile = new File(ScreenUtils.getTempFolder(context));
                File tempFile = File.createTempFile(HashUtils.hash(uri.toString()), ".mp4", parentFile);
                if (ScreenUtils.copyUriToFile(context, uri, tempFile.getAbsolutePath())) {
                    tempPath = tempFile.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempPath;
    }

    @Override
    public final void onCreate(Intent intent, Bundle bundle, Bundle savedInstanceState) {
        super.onCreate(intent, bundle, savedInstanceState);

        if (videoRect != null && !PreferenceUtils.getPreferences(context).getBoolean("hasRemoveWatermark", false)
                && AdSwitchChecker.getInstance(context).shouldShowAds()) {
            videoRect.width();
            videoRect.height();
        }

        // Checks for a save that never finished. submitSaveVideo stores a pid with setSavingPid.
        // When the stored value equals the current pid and is not -1, the stored save result sorts
        // the outcome: -100 is treated as failed without notification, values above 0 as killed or
        // crashed, and anything else as stopped.
        int lastAppVersion = PreferenceUtils.getSavingPid(context);
        boolean isProVersion = BillingPreferences.isRemoveAdsPurchased(context);
        int saveVideoResult = HardwareInfoHelper.getSaveResult(context);
        if (lastAppVersion == ScreenUtils.getCurrentPid(context) && lastAppVersion != -1) {
            if (saveVideoResult == -100) {
                SessionTracker.trackSaveInterrupted(isProVersion);
                SaveResultTracker.track("SaveVideoFailedWithoutNotification");

                if (isProVersion) {
                    SessionTracker.trackProSaveFailed(5123);
                } else {
                    SessionTracker.trackSaveFailed(4866);
                }

                ScreenUtils.logEvent("FailedWithoutNotification");
            } else if (saveVideoResult > 0) {
                SessionTracker.trackSaveKilled(isProVersion);
                SessionTracker.trackSaveCrashed(isProVersion);
            } else {
                SessionTracker.trackSaveStopped(isProVersion);
            }

            // Reset to -1 so the same unfinished save is reported only once.
            PreferenceUtils.setSavingPid(context, -1);
        }

        trackClipHelper = TrackClipHelper.getInstance();

        // Report a pending native crash together with the zipped logs
        String crashInfo = HardwareInfoHelper.getNativeCrashInfo(context);
        // The stored crash info is cleared before parsing. If the JSON is malformed or any step
        // below throws, the same entry is not processed again on the next launch.
        if (!TextUtils.isEmpty(crashInfo)) {
            HardwareInfoHelper.clearNativeCrashInfo(context);
            try {
                JSONObject object = new JSONObject(crashInfo);
                String crashFile = object.getString("crashFile");
                String tracker = object.getString("tracker");
                int progress = object.getInt("progress");
                LogUtils.e("", "tracker=" + tracker);
                // Any earlier archive is deleted first, so the zip holds only the current log
                // files and the native crash file added to them.
                String zipPath = ScreenUtils.getLogFolder(context) + "/.log.zip";
                FileSizeUtils.delete(zipPath);
                List<String> logFiles = CrashUtils.getLogFiles(context);
                logFiles.add(crashFile);
                ZipUtils.zip(logFiles, zipPath);
                // The report text is built from the zip, the crash progress and the device info
                // joined with the tracker string. It is then written to the ".logFile" file, and
                // that file's path is saved under "Crash_Log_File".
                String report = CrashUtils.buildReport(context, new Exception("Fake Exception progress:" + progress),
                        zipPath, "NativeCrash", ReportUtils.getDeviceInfo() + tracker);
                String logFilePath = ScreenUtils.getLogFolder(context) + "/.logFile";
                PreferenceUtils.getPreferences(context).edit().putString("Crash_Log_File", logFilePath).apply();
                File file = new File(logFilePath);
                FileOutputStream stream = new FileOutputStream(file, false);
                stream.write(report.getBytes());
                stream.close();
                // Both the crash file and the zip are deleted once the report file exists. After
                // that, LogService gets only the report path, with the native-crash flag set.
                FileSizeUtils.delete(crashFile);
                FileSizeUtils.delete(zipPath);
                Intent logIntent = new Intent(context, LogService.class);
                logIntent.putExtra("logFilePath", logFilePath);
                logIntent.putExtra("isNativeCrash", true);
                context.startService(logIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.e("SaveVideoUtils", "sendCrashLog");
        }
    } // end function onCreate

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putParcelable("mCameraTempFileUri", cameraTempFileUri);
        savedInstanceState.putString("mLatestMediaFilePath", latestMediaFilePath);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        cameraTempFileUri = savedInstanceState.getParcelable("mCameraTempFileUri");
        latestMediaFilePath = savedInstanceState.getString("mLatestMediaFilePath");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // All pending main-handler work, including dismissRunnable, is removed before release, so
        // no delayed runnable runs against a released player or view.
        mainHandler.removeCallbacksAndMessages(null);

        if (player == null) {
            LogUtils.e("VideoEditPresenter", "processDestroy failed: mVideoPlayer == null");
        } else {
            releaseAll();
        }
    }

    /**
     * Releases the manager, the playback cache and the player, detaches the clip listener, then
     * hides the clip selection and playback controls. After this, the editor needs a full restore
     * such as restoreFromStart before it can play again; validateInputFiles follows that sequence
     * for missing music.
     */
    private void releaseAll() {
        playbackManager.release();
        PlaybackCache.getInstance().clear();
        playbackManager.setClipListener((MediaClip.ClipListener) null);
        player.release();
        view.clearClipSelection();
        view.setPlaybackControlsVisible(false);
        trackClipHelper.release();
    }

    @Override
    public final void onIndexChanged(int eventSource, int duration) {
        // While the user drags the clip seek bar (userSeeking), events from source 0 have their
        // duration forced to 1 before the base class handles them; other sources pass through
        // unchanged.
        switch (eventSource) {
            case 0:
                if (userSeeking) {
                    duration = 1;
                }
                break;
            default:
                break;
        }

        super.onIndexChanged(eventSource, duration);
    }

    @Override
    public final void onItemEditAt(View view, BaseItem lastItem, BaseItem currentItem) {
        super.onItemEditAt(view, lastItem, currentItem);
    }

    /**
     * Handles three cases. When nothing was selected before and a new item appears, the tracks
     * refresh if nothing is selected, and if the new item is the selection its panel opens and
     * playback pauses. When one item is swapped for a different one, the panel opens for the new
     * item. When the new item is null, the selection is cleared. Panel 4 uses the emoji list index
     * for GraphicItem; panel 2 uses the text list index otherwise.
     */
    @Override
    public final void onItemReplaced(BaseItem oldItem, BaseItem newItem) {
        if (oldItem == null && newItem != null) {
            BaseItem editItem = itemManager.getSelectedItem();
            if (editItem == null) {
                TrackClipHelper.getInstance().refreshAfterEdit(false);
                view.refreshView(1);
            } else if (editItem == newItem) {
                if (newItem instanceof GraphicItem) {
                    int index = itemManager.getEmojiItems().indexOf(newItem);
                    view.showTrackPanel(4, index);
                } else {
                    int index = itemManager.getTextItems().indexOf(newItem);
                    view.showTrackPanel(2, index);
                    view.hideTrackTextHint();
                }
                player.pause();
            }
        } else if (oldItem != null && newItem != null && oldItem != newItem) {
            TrackClipHelper.getInstance().refreshAfterEdit(false);
            if (newItem instanceof GraphicItem) {
                int index = itemManager.getEmojiItems().indexOf(newItem);
                view.showTrackPanel(4, index);
            } else {
                int index = itemManager.getTextItems().indexOf(newItem);
                view.showTrackPanel(2, index);
                view.hideTrackTextHint();
            }
            player.pause();
        } else if (newItem == null) {
            TrackClipHelper.getInstance().refreshAfterEdit(false);
            itemManager.clearSelection();
            view.refreshView(1);
        }
    }

    @Override
    public final void onItemAction(View view, BaseItem item) {
        super.onItemAction(view, item);
    }

    @Override
    public final void onItemEdit(View view, BaseItem item) {
        super.onItemEdit(view, item);
    }

    /**
     * Adds the current clip's index under "CurrentClipIndex" to savedState, but only when the
     * manager finds that clip. getSavedState and submitSaveVideo call this, and initializeSettings
     * reads the key back with 0 as the default.
     */
    @Override
    public final void resetPlayback() {
        super.resetPlayback();

        if (player != null) {
            int index = playbackManager.indexOf(player.getCurrentClip());
            if (index >= 0) {
                savedState.putInt("CurrentClipIndex", index);
            }
        }
    }

    @Override
    public final void initializeSettings() {
        super.initializeSettings();

        LogUtils.e("VideoEditPresenter", "restoreVideoState");

        int clipIndex = savedState.getInt("CurrentClipIndex", 0);
        view.setSeekAnimation(true);
        setupViewForIndex(clipIndex);
        restorePlayerAt(clipIndex);
        addClipsToPlayer();
        restoreTimelineItems();
        view.updateTrackLayout();
    }

    /**
     * Same restore sequence as initializeSettings but always at clip 0, ignoring any saved index.
     * It is used after a missing music file.
     */
    final void restoreFromStart() {
        super.initializeSettings();

        LogUtils.e("VideoEditPresenter", "restoreVideoState");

        int clipIndex = 0;
        view.setSeekAnimation(true);
        setupViewForIndex(clipIndex);
        restorePlayerAt(clipIndex);
        addClipsToPlayer();
        restoreTimelineItems();
        view.updateTrackLayout();
    }

    /**
     * Public form of the restore-from-clip-0 sequence, with the same steps as restoreFromStart.
     */
    public final void reloadVideoState() {
        super.initializeSettings();

        LogUtils.e("VideoEditPresenter", "restoreVideoState");

        int clipIndex = 0;
        view.setSeekAnimation(true);
        setupViewForIndex(clipIndex);
        restorePlayerAt(clipIndex);
        addClipsToPlayer();
        restoreTimelineItems();
        view.updateTrackLayout();
    }

    private void addClipsToPlayer() {
        // Audio clips are handed to the player only when there is at least one and itemManager2
        // reports them valid; otherwise the player gets no audio.
        if (itemManager2.getAudioClipCount() != 0 && itemManager2.hasValidClips()) {
            for (VideoEngineClip clip : itemManager2.getAudioClips()) {
                player.addAudioClip(clip);
            }
        }
    }

    private void setupViewForIndex(int clipIndex) {
        // The clip list goes to the view before the seek bar is positioned, so the given index
        // refers to clips the view already has.
        view.onClipsAdded(playbackManager.getClips());
        view.setSeekBarProgressAt(clipIndex, 0L);
    }

    private void restoreTimelineItems() {
        view.updateTrackPanels();
        view.bindSeekBarToTrack();
        view.setPlaybackControlsVisible(true);

        // Text items are registered with the sticker track and emoji items with the graphic track.
        // Audio clips go to the media track, and the panel type that was current is selected again
        // at the end, so the panels match the restored items.
        for (BaseItem item : itemManager.getTextItems()) {
            StickerClipItemManager.getInstance(context).onItemInserted((StickerItem) item);
        }

        List<BaseItem> items = itemManager.getEmojiItems();
        if (items.size() != 0 && itemManager.getEmojiTypeface() == null
                && PreferenceUtils.isEmojiCompatEnabled(context)) {
            Typeface defaultTypeface = itemManager.getEmojiTypeface();
            if (defaultTypeface != null) {
                itemManager.setEmojiTypeface(defaultTypeface);
                view.setEmojiTypeface(defaultTypeface);
            } else {
                // Asks the Google Play services font provider for the emoji font, using the
                // certificate array resource. new Handler() binds to the calling thread's looper,
                // so the callback returns on that thread.
                FontRequest request = new FontRequest(
                        "com.google.android.gms.fonts",
                        "com.google.android.gms",
                        "Noto Color Emoji Compat",
                        R.array.com_google_android_gms_fonts_certs);
                VideoEditTypefaceCallback typefaceCallback = new VideoEditTypefaceCallback(this);
                FontsContractCompat.requestFont(context, request,
                        typefaceCallback, new Handler());
            }
        }

        for (BaseItem item : items) {
            GraphicClipItemManager.getInstance(context).onItemInserted((GraphicItem) item);
        }

        for (VideoEngineClip item : itemManager2.getAudioClips()) {
            MediaClipItemManager.getInstance(context).onItemInserted(item);
        }

        TrackClipHelper.getInstance().selectPanelType(TrackClipHelper.getInstance().getCurrentPanelType());
    }

    private void restorePlayerAt(int clipIndex) {
        // prepareRestore runs before the player gets the clips. An empty clip list leaves the
        // player untouched. An exception is passed to handleThrowable, which shows the error and
        // may rewind. setPlayer always runs afterwards, whatever happened.
        playbackManager.prepareRestore();
        try {
            if (playbackManager.getClips().size() > 0) {
                player.setClips(playbackManager.getClips(), clipIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.e("VideoEditPresenter", "restoreForPlayer failed: occur exception=" + e);
            handleThrowable(e);
        }

        playbackManager.setPlayer(player);
    }

    @Override
    public final Bundle getSavedState() {
        // resetPlayback runs first, so the returned bundle always holds the latest current clip
        // index.
        resetPlayback();
        return savedState;
    }

    public final void onSaveRequested() {
        saveWorkspace();
    }


    public final void processPreloadAd() {
        // Starts loading the after-save interstitial ad and the banner before they are needed.
        LogUtils.e("VideoEditPresenter", "processPreloadAd");
        InterstitialAdManager.preloadAd(context, InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE);
        MoPubBannerManager.getInstance().loadBanner();
    }

    /**
     * Maps a menu type code to an action. Codes that open a screen either post their own
     * FragmentRequest and leave tag null, or set tag so the shared tail posts a request with the
     * params bundle. Null params, or a click refused by ClickGuard, become -1, which lands in
     * default with tag null, so the tail never reads params.getBundle() from null params.
     */
    public final void processSwitchMenuEvent(BundleParams params) {
        long nowMillis = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted click are dropped. For example, a last click
        // at 10,000 and a new one at 10,400 differ by 400 and are ignored, while one at 10,600 is
        // accepted and becomes the new lastClickTime.
        if (nowMillis - lastClickTime <= 500.0) {
            return;
        }

        lastClickTime = nowMillis;
        int typeCode = params != null && ClickGuard.isAllowed("sclick:button-click") ? params.getTypeCode() : -1;

        view.hideEditHint();
        Class<?> tag;
        switch (typeCode) {
            case 3:
                tag = VideoFilterFragment.class;
                break;

            case 5:
                player.pause();
                tag = null;
                break;

            // Adding text pauses first. It does nothing more while the player is seeking.
            // Otherwise it opens the text screen only if the sticker track has room at the current
            // timestamp, and shows a toast if not.
            case 6:
                player.pause();
                if (!player.isSeeking()) {
                    if (StickerClipItemManager.getInstance(context).canInsertAt(getCurrentTimestamp())) {
                        params.getBundle().putBoolean("Key.Add.Text", true);
                        AppUtils.prepareFragmentSwitch();
                        FragmentRequest request = new FragmentRequest(VideoTextFragment.class, params.getBundle(), true);
                        EventBus.getDefault().post(request);
                        tag = null;
                        break;
                    }
                    ScreenUtils.showToast(context, view.getActivity().getString(R.string.can_not_add_item));
                }
                tag = null;
                break;

            case 9:
                tag = VideoCropFragment.class;
                break;

            case 10: {
                LogUtils.e("VideoEditPresenter", "MSG_SWITCH_TO_CUT, index:" + view.getSelectedClipIndex());
                // The clip under the playhead becomes the manager's current clip before the trim
                // screen opens, so the trim screen works on that clip.
                playbackManager.setCurrentClip(getCurrentClip());
                tag = VideoTrimFragment.class;
                break;
            }

            // Unlike text and emoji, adding music does not check isSeeking. It pauses and checks
            // only whether the media track has room at the current timestamp.
            case 13:
                player.pause();
                if (MediaClipItemManager.getInstance(context).canInsertAt(getCurrentTimestamp())) {
                    AppUtils.prepareFragmentSwitch();
                    FragmentRequest request = new FragmentRequest(VideoAddMusicFragment.class, params.getBundle(), (byte) 0);
                    EventBus.getDefault().post(request);
                    tag = null;
                    break;
                }
                ScreenUtils.showToast(context, view.getActivity().getString(R.string.can_not_add_item));
                tag = null;
                break;

            case 15:
                processPrimaryMenuAction();
                tag = null;
                break;

            case 16:
                // The ratio screen gets the selected clip index in the shared params bundle, which
                // the tail then sends with the request.
                params.getBundle().putInt("Key.Selected.Clip.Index", view.getSelectedClipIndex());
                tag = VideoRatioFragment.class;
                break;

            case 17:
                processSecondaryMenuAction();
                tag = null;
                break;

            case 18:
                tag = VideoSpeedFragment.class;
                break;

            case 19:
                player.pause();
                if (!player.isSeeking()) {
                    // Emoji uses the graphic track's room check, then opens the emoji screen with
                    // the same "Key.Add.Text" flag that the text case sets.
                    if (GraphicClipItemManager.getInstance(context).canInsertAt(getCurrentTimestamp())) {
                        params.getBundle().putBoolean("Key.Add.Text", true);
                        AppUtils.prepareFragmentSwitch();
                        FragmentRequest request = new FragmentRequest(VideoEmojiFragment.class, params.getBundle(), true);
                        EventBus.getDefault().post(request);
                        tag = null;
                        break;
                    }
                    ScreenUtils.showToast(context, view.getActivity().getString(R.string.can_not_add_item));
                }
                tag = null;
                break;

            case 21: {
                view.hideQAHint();
                player.pause();
                // The Q&A screen gets its title, back and text colours as resource ids. After
                // posting the request, tag stays null, so the shared tail does not post a second
                // request.
                Bundle bundle = new ArgsBuilder()
                        .putInt("EXTRA_KEY_QA_TITLE_COLOR", R.color.bg_tool_bar_color)
                        .putInt("EXTRA_KEY_QA_BACK_COLOR", R.color.white_color)
                        .putInt("EXTRA_KEY_QA_TEXT_COLOR", R.color.white_color)
                        .build();
                AppUtils.prepareFragmentSwitch();
                FragmentRequest request = new FragmentRequest(QAndAFragment.class, bundle, (byte) 0);
                EventBus.getDefault().post(request);
            }
            // falls through
            default:
                tag = null;
                break;

            // Placed after default, but a Java switch matches by label and not by position, so
            // code 22 still pauses and opens the volume screen.
            case 22:
                player.pause();
                tag = VideoVolumeFragment.class;
                break;
        }

        if (tag == null) {
            LogUtils.e("VideoEditPresenter", "processSwitchMenuEvent failed: tag == null");
        } else {
            AppUtils.prepareFragmentSwitch();
            FragmentRequest request = new FragmentRequest(tag, params.getBundle(), true);
            EventBus.getDefault().post(request);
        }
    }

    /**
     * Menu 15: mirrors the current clip left to right.
     */
    private void processPrimaryMenuAction() {
        MediaClip clip = getCurrentClip();
        if (clip != null) {
            clip.flip();
            updateView();
        }
    }

    /**
     * Menu 17: turns the current clip a further 90 degrees clockwise.
     */
    private void processSecondaryMenuAction() {
        MediaClip clip = getCurrentClip();
        if (clip != null) {
            clip.rotate();
            updateView();
        }
    }

    /**
     * Offers the result to the ad-switch checker first; a handled result stops there. Otherwise
     * request code 4096 goes to the music handler, and every other code is ignored. Whenever
     * activity is non-null, the method returns true, whatever the branches did.
     */
    public final boolean processActivityResult(
BaseActivity activity, int requestCode, int resultCode, Intent data) {
        boolean processed = false;
        LogUtils.e("VideoEditPresenter", "processActivityResult start");
        ReportUtils.appendLog("ImageSelector:onActivityResult:" + requestCode + ", resultCode=" +
                resultCode + ", Intent=" + data);

        if (activity == null) {
            LogUtils.e("VideoEditPresenter", "processActivityResult failed: activity == null");
        } else {
            AdSwitchChecker adSwitchChecker = AdSwitchChecker.getInstance(context);
            if (adSwitchChecker == null) {
                LogUtils.e("VideoEditPresenter", "processIABActivityResult failed: iabManager == null");
            } else if (adSwitchChecker != null && adSwitchChecker.handleActivityResult(requestCode, resultCode, data)) {
                LogUtils.debug("VideoEditPresenter", "onActivityResult handled by IABUtil.");
                processed = true;
            }

            if (processed) {
                LogUtils.e("VideoEditPresenter", "processIABActivityResult sucess");
                processed = true;
            } else {
                switch (requestCode) {
                    case 4096:
                        processSelectedMusicResult((Activity) activity, requestCode, resultCode, data);
                        break;
                    default:
                        break;
                }
                processed = true;
            }
        }

        return processed;
    }

    /**
     * Checks request code 4096, RESULT_OK, the data and its URI in turn, showing a toast for
     * missing data or URI. Read permission is granted on a best-effort basis. A path that exists
     * on disk loads straight away. Otherwise the URI is handled by an io-thread observable whose
     * results come back on the main thread. The method returns true once a URI is present.
     */
    private boolean processSelectedMusicResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean processed = false;
        if (requestCode != 4096) {
            LogUtils.e("VideoEditPresenter", "processSelectedMusicResult failed: requestCode != MessageDef.SELECT_PHOTO_REQUEST_CODE");
        } else if (resultCode != Activity.RESULT_OK) {
            LogUtils.e("VideoEditPresenter", "processSelectedMusicResult failed: resultCode != Activity.RESULT_OK");
        } else if (data == null) {
            LogUtils.e("VideoEditPresenter", "processSelectedMusicResult failed: data == null");
            Toast.makeText(activity, R.string.file_not_support, Toast.LENGTH_SHORT).show();
        } else {
            Uri uri = data.getData();
            if (uri == null) {
                LogUtils.e("VideoEditPresenter", "processSelectedMusicResult failed: uri == null");
                Toast.makeText(activity, R.string.open_music_failed_hint, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    activity.grantUriPermission(context.getPackageName(),
                            uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LogUtils.e("VideoEditPresenter", "onActivityResult uri:" + uri.toString());
                String path = ScreenUtils.getFilePath(context, uri);
                if (FileSizeUtils.exists(path)) {
                    LogUtils.e("TesterLog-Music", "从媒体库里选取音乐：" + path);
                    onMusicSelected(new StringParam(path));
                } else {
                    Observable.create(new AudioDownloader(this, uri))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MusicSelectConsumer(this, uri),
                                    new MusicDownloadErrorConsumer(this),
                                    new EmptyAction(this));
                }
                processed = true;
            }
        }

        return processed;
    }

    public final void onMusicSelected(StringParam param) {
        ScreenUtils.prepareAudioImport();
        // param.text is the audio file path; the result comes back asynchronously through
        // musicListener.
        musicManager.loadAudio(context, param.text, musicListener);
    } // end function onMusicSelected

    final void showAddMusicFragment() {
        // Removes the VideoAddMusicFragment from the view. useAudio posts this to the UI thread
        // once the chosen audio has been added.
        view.removeFragment(VideoAddMusicFragment.class);
    }

    final long getCurrentTimestamp() {
        // Uses the live player position when the player state is 3 or higher, and otherwise uses
        // previousPosition, so insert checks still get a time before playback is ready.
        return player.getPlayerState() >= 3 ? player.getCurrentPosition() : previousPosition;
    }

    public final boolean submitSaveVideo(int videoSize, int videoWidth, int videoHeight, int bitRate) {
        // The player is released first, since export works from the clip data rather than the live
        // player. Each loop below stops at its first matching clip, so each SaveFeature event is
        // sent at most once per save.
        releaseAll();

        //GA统计视频保存信息
        boolean hadSpeedChange = false;
        for (MediaClip clip : ClipManager.getInstance(context).getClips()) {
            if (clip.getSpeed() != 1.0F) {
                hadSpeedChange = true;
                break;
            }
        }

        if (hadSpeedChange) {
            Analytics.sendEvent(context, "SaveFeature", "Speed", "Speed");
        }

        boolean hasFlip = false;
        for (MediaClip clip : ClipManager.getInstance(context).getClips()) {
            if (clip.isHorizontalFlip() || clip.isVerticalFlip()) {
                hasFlip = true;
                break;
            }
        }

        if (hasFlip) {
            Analytics.sendEvent(context, "SaveFeature", "Flip", "Flip");
        }

        boolean hasFilter = false;
        for (MediaClip clip : ClipManager.getInstance(context).getClips()) {
            if (clip.getFilterProperty() != null && !clip.getFilterProperty().isDefault()) {
                hasFilter = true;
                break;
            }
        }
        if (hasFilter) {
            Analytics.sendEvent(context, "SaveFeature", "Filter", "Filter");
        }

        boolean hasRotate = false;
        for (MediaClip clip : ClipManager.getInstance(context).getClips()) {
            if (clip.getRotation() != 0) {
                hasRotate = true;
                break;
            }
        }
        if (hasRotate) {
            Analytics.sendEvent(context, "SaveFeature", "Rotate", "Rotate");
        }

        boolean hasBg = false;
        for (MediaClip clip : ClipManager.getInstance(context).getClips()) {
            if (clip.getBackgroundColor() != -16777216) {
                hasBg = true;
                break;
            }
        }
        if (hasBg) {
            Analytics.sendEvent(context, "SaveFeature", "Background", "Background");
        }

        boolean hasScaleUp = false;
        for (MediaClip clip : ClipManager.getInstance(context).getClips()) {
            if (clip.getZoomLevel() != 0) {
                hasScaleUp = true;
                break;
            }
        }
        if (hasScaleUp) {
            Analytics.sendEvent(context, "SaveFeature", "ZoomIn", "ZoomIn");
        }

        if (AppDataManager.getInstance(context).getAudioClips().size() > 0) {
            Analytics.sendEvent(context, "SaveFeature", "Music", "" + itemManager2.getAudioClipCount());
        }

        ClipManager clipManager = ClipManager.getInstance(context);
        // Blur level is -1 when there is no first clip, and then no blur event is sent.
        int blurLevel;
        if (clipManager.getClip(0) != null) {
            blurLevel = clipManager.getClip(0).getBlurLevel();
        } else {
            blurLevel = -1;
        }
        if (blurLevel != -1) {
            Analytics.sendEvent(context, "SaveFeature", "BlurBg", "BlurBgLevel " + ScreenUtils.getBlurLevelName(blurLevel));
        }

        if (itemManager.getTextItems().size() > 0) {
            Analytics.sendEvent(context, "SaveFeature", "Text", "" + itemManager.getTextItems().size());
        }

        if (itemManager.getEmojiItems().size() > 0) {
            Analytics.sendEvent(context, "SaveFeature", "Emoji", "" + itemManager.getEmojiItems().size());
        }

        if (playbackManager.getClipCount() > 1) {
            Analytics.sendEvent(context, "SaveFeature", "Merge", "" + playbackManager.getClipCount());
        }

        MediaClip clip = ClipManager.getInstance(context).getClip(0);
        // When the first clip's ratio type is 7, the raw ratio number is used as the label; for
        // other types, RatioItem.ratioToLabel turns it into a label.
        String ratioLabel = clip.getRatioType() == 7 ? "Original:" + clip.getRatio() :
                RatioItem.ratioToLabel((float) clip.getRatio());
        Analytics.sendEvent(context, "SaveFeature", "Ratio", ratioLabel);

        SessionTracker.trackSaveStart();
        // The pid stored here is what onCreate compares on the next launch to detect a save that
        // ended without clearing it.
        PreferenceUtils.setSavingPid(context, ScreenUtils.getPidForSave(context));

        resetPlayback();
        // The save parameters are computed off the main thread. SaveVideoConsumer,
        // SaveErrorConsumer and SaveErrorAction then run on the main thread. The method returns
        // true as soon as this pipeline is set up, before the save finishes.
        Observable.create(new ParamsComputeSubscriber(this, videoSize, videoWidth, videoHeight, bitRate))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveVideoConsumer(this),
                        new SaveErrorConsumer(this),
                        new SaveErrorAction(this));
        return true;
    }


    //检查原视频和音乐是否都存在
    private int checkInputFiles() {
        //检查原视频是否存在
        for (MediaClip item : playbackManager.getClips()) {
            // The first missing video file stops the scan with 6403. Music files are checked only
            // after every video file exists, so a missing video is always reported ahead of
            // missing music. 0 means every input exists.
            if (!FileSizeUtils.exists(item.getFileInfo().getPath())) {
                LogUtils.e("VideoEditPresenter", "InputFile " + item.getFileInfo().getPath() + " does not exist!");
                return 6403;
            }
        }

        //检查音乐是否存在
        for (VideoEngineClip clip : itemManager2.getAudioClips()) {
            if (!FileSizeUtils.exists(clip.path)) {
                LogUtils.e("VideoEditPresenter", "InputFile " + clip.path + " does not exist!");
                return 6404;
            }
        }

        return 0;
    }

    final int saveVideo(int videoSize, int videoWidth, int videoHeight, int bitRate) {
        boolean hasEnoughSpace = false;
        LogUtils.e("VideoEditPresenter", "videoSize = [" + videoSize + "], videoWidth = [" + videoWidth
                + "], videoHeight = [" + videoHeight + "], bitRate = [" + bitRate + "]");
        // Save state and the "saveVideoResult" preference are cleared before anything else, so
        // leftovers from an earlier save cannot be mistaken for this one.
        HardwareInfoHelper.resetSaveState(context);
        PreferenceUtils.getPreferences(context).edit().remove("saveVideoResult").apply();
        LogUtils.e("VideoEditPresenter", "saveVideo");
        LogUtils.e("TesterLog-Save", "视频需要保存");
        newVideoFileName = SaveUtils.createNewVideoFileName(context);

        //检查空间是否足够
        long totalSize = Math.round(playbackManager.getTotalDuration() / 1000000.0F * (bitRate / 1000 + 128.0F)
                * 1.2F / 1024.0F / 8.0F + 10.0F) * 2;
        // Space estimate in whole megabytes. The total duration is divided by 1,000,000,
        // multiplied by (bitRate / 1000 + 128), then by 1.2, then divided by
        // 1024 and by 8. Ten is added, the result is rounded, and it is doubled. Example: a
        // duration of 30,000,000 gives 30, and a bitRate of 4,000,000 gives 4000 + 128 = 4128.
        // Then 30 × 4128 × 1.2 / 1024 / 8 is about 18.1, plus 10 is 28.1, which rounds to 28 and
        // doubles to 56. The estimate never drops below (0 + 10) × 2 = 20. Available bytes are
        // divided by 1048576 so both sides are compared in the same unit.
        if (AssetUtils.getAvailableBytes(PreferenceUtils.getSavePath(context)) / 1048576L < totalSize) {
            // When there is not enough space, the needed size in megabytes goes to
            // ShowTimeRunnable on the main handler. The method then returns 4868 without checking
            // inputs or exporting.
            mainHandler.post(new ShowTimeRunnable(this, totalSize));
            ReportUtils.appendLog("NoEnoughSpace/NeededSpace=" + totalSize + "M, AvailableSpace="
                    + AssetUtils.getAvailableBytes(PreferenceUtils.getSavePath(context)) / 1048576L + "M");
        } else {
            hasEnoughSpace = true;
        }

        int result;
        if (!hasEnoughSpace) {
            result = 4868;
        } else {
            result = checkInputFiles();
            if (result == 0) {
                // Cleared before the build so that a failed build leaves exportInfo null and the
                // cleanup and size tracking below skip it.
                exportInfo = null;
                try {
                    VideoExporter videoExporter = new VideoExporter(context, playbackManager,
                            itemManager2, GraphicItemManager.getInstance().getAllItems());
                    videoExporter.setOutputPath(newVideoFileName);
                    videoExporter.setWidth(videoWidth);
                    videoExporter.setHeight(videoHeight);
                    // The exporter takes the bit rate divided by 1000, so 4,000,000 becomes 4000,
                    // the same scale the space estimate uses.
                    videoExporter.setBitRate(bitRate / 1000);
                    exportInfo = videoExporter.build();
                    result = 1;
                } catch (PlayerException e) {
                    e.printStackTrace();
                    result = e.getErrorCode();
                }

                // Engine release and state reset run whether the build succeeded or threw. Only
                // the result value differs.
                VideoEditor.release();
                HardwareInfoHelper.resetNativeLog(context);
                HardwareInfoHelper.resetSaveState(context);
                PreferenceUtils.getPreferences(context).edit().remove("saveVideoResult").apply();

                //清除保存视频失败时留下的中间文件
                if (exportInfo != null) {
                    FileSizeUtils.delete(exportInfo.outputPath + ".h264");
                    FileSizeUtils.delete(exportInfo.outputPath + ".h");
                }

                //记录保存的文件大小
                if (exportInfo != null) {
                    // The size is divided by 1,000,000 with integer division before labelling. For
                    // example, 56,500,000 becomes 56.
                    VideoSizeTracker.trackSaveSize(ScreenUtils.getRangeLabel((int) (exportInfo.fileSize / 1000000L)));
                }
                if (result == 1) {
                    if (exportInfo != null) {
                        FileSizeUtils.delete(exportInfo.outputPath + ".h264");
                        FileSizeUtils.delete(exportInfo.outputPath + ".h");
                    }

                    // An exporter success of 1 is reported as -201, which processSaveResult treats
                    // as an exported video and records in the saved-video flag.
                    result = -201;
                }
            }
        }

        return result;
    }

    @Override
    public final String getLogTag() {
        return "VideoEditPresenter";
    }

    public final HorizontalClipsSeekBar.OnSeekBarChangeListener getSeekBarListener() {
        // Returns a new listener object on each call, each holding this presenter.
        return new ClipsSeekBarListener(this);
    }

    /**
     * Turns a clip-relative offset into a timeline position. For example, a clip starting at
     * 10,000,000 plus an offset of 2,500,000 seeks to 12,500,000. userSeeking is cleared last, so
     * onIndexChanged and refreshPlaybackPosition go back to normal updates only after the final
     * seek.
     */
    public final void onClipSeekEnd(int index, long offset) {
        view.setAutoScrollEnabled(true);
        long newPosition = playbackManager.getClipStartTime(index) + offset;
        seekTo(newPosition, true, true);

        view.setCurrentPositionText(ScreenUtils.formatTime(newPosition));

        if (view.isItemInteractive()) {
            view.refreshView(1);
        }

        userSeeking = false;
    }

    public final void onClipSeekStart(int index, long offset) {
        // userSeeking is set before the seek, so from the first drag step onIndexChanged forces
        // its duration and refreshPlaybackPosition stops moving the clip seek bar under the
        // finger.
        userSeeking = true;

        view.setAutoScrollEnabled(false);
        long newPosition = playbackManager.getClipStartTime(index) + offset;

        long duration = playbackManager.getTotalDuration();
        view.setCurrentPositionText(ScreenUtils.formatTime(newPosition));
        view.setClipsDurationText(ScreenUtils.formatTime(duration));
        seekTo(newPosition, false, false);
    }


    public final void pauseIfPlaying() {
        // Pauses only when the player state is exactly 5; every other state is left alone.
        if (player.getPlayerState() == 5) {
            player.pause();
        }
    }

    /**
     * Opens the swap screen with the chosen clip index, then hides the edit hint and the track
     * seek tools.
     */
    public final void openSwapFragment(int index) {
        Bundle bundle = new ArgsBuilder()
                .putInt("Key.Selected.Clip.Index", index).build();
        AppUtils.prepareFragmentSwitch();
        FragmentRequest request = new FragmentRequest(VideoSwapFragment.class, bundle, true);
        EventBus.getDefault().post(request);
        view.hideEditHint();
        view.hideTrackSeekTools();
    }

    /**
     * Static, so it uses no presenter state. An index of -1 means no music is selected and returns
     * at once.
     */
    public static void openEditMusic(int index) {

        if (index == -1) {
            return;
        }

        Bundle bundle = new ArgsBuilder()
                .putInt("Key.Selected.Music.Index", index).build();
        AppUtils.prepareFragmentSwitch();
        FragmentRequest request = new FragmentRequest(VideoEditMusicFragment.class, bundle, (byte) 0);
        EventBus.getDefault().post(request);
    }

    public final DragFrameLayout.DragListener getDragListener() {
        return new DragStatusListener(this);
    }

    public final boolean onSaveClick() {
        PreferenceUtils.getPreferences(context).getBoolean("IsClickSave", false);
        // The save progress is reset to -1 before the save dialog shows, then the workspace is
        // saved. The method always returns true.
        PreferenceUtils.setSaveProgress(context, -1.0F);

        view.showSaveDialog();
        saveWorkspace();
        return true;
    }

    /**
     * Back on the edit screen itself asks whether to keep or discard the edit.
     */
    public final void handleBack() {
        player.pause();
        view.showCancelEditDialog();
    }

    public final void onAddClipClicked() {
        LogUtils.e("VideoEditPresenter", "点击AddClip按钮");
        ReportUtils.appendLog("VideoEditPresenter:btn_addClip");
        saveWorkspace();
        view.hideEditHint();
    }

    public final boolean hasFirstClip() {
        return playbackManager.getClip(0) != null;
    }

    /**
     * Same restore sequence as initializeSettings, but updateClipsFrom first resets the ratio and
     * layout settings of the clips from clipIndex on.
     */
    public final void restoreFromIndex(int clipIndex) {
        view.setSeekAnimation(true);
        updateClipsFrom(clipIndex);
        setupViewForIndex(clipIndex);
        restorePlayerAt(clipIndex);

        addClipsToPlayer();
        restoreTimelineItems();
        view.updateTrackLayout();
    }

    /**
     * Resets each clip from clipIndex on to the default background and fit mode and to the
     * manager's video ratio. When the loop covers clip 0, that clip's width over height becomes
     * the original ratio first, through setSpeed. For example, 1920 by 1080 gives about 1.778,
     * which every later clip then copies.
     */
    private void updateClipsFrom(int clipIndex) {
        List<MediaClip> clips = playbackManager.getClips();
        int newBrightness = PreferenceUtils.getDefaultBackground(context);
        int newContrast = PreferenceUtils.getDefaultFitMode(context);
        for (int index = clipIndex; index < clips.size(); ++index) {
            MediaClip clip = clips.get(index);
            if (index == 0) {
                double newSpeed = clip.getVideoWidth() * 1.0F / clip.getVideoHeight();
                playbackManager.setOriginalRatio(newSpeed);
                setSpeed((float) newSpeed);
            }

            double speed = playbackManager.getVideoRatio();
            clip.setScaleType(1);
            clip.setBackground(newBrightness);
            clip.setFitMode(newContrast);
            clip.setRatio(speed);
            clip.update();
        }
    }

    public final void reloadClipsFrom(int clipIndex) {
        // Does nothing unless clipIndex is below getItemCount. At player state 2 or above, the
        // clips from clipIndex on are prepared and inserted one by one; a clip the player rejects
        // is removed from the manager and skipped. At lower states, a full restoreFromIndex runs
        // instead.
        if (clipIndex < getItemCount()) {
            playbackManager.setPlayer(player);
            view.setSeekAnimation(true);

            if (player.getPlayerState() >= 2) {
                try {
                    updateClipsFrom(clipIndex);

                    List<MediaClip> clips = playbackManager.getClips();
                    for (int index = clipIndex; index < clips.size(); ++index) {
                        MediaClip clip = clips.get(index);
                        clip.prepare();

                        try {
                            player.addClip(clip, index);
                        } catch (PlayerException e) {
                            playbackManager.removeClip(clip);
                            e.printStackTrace();
                            continue;
                        }

                        view.onClipInserted(index, clip);
                    }

                    // Once the clips are inserted, the player and seek bar move to the first
                    // reloaded clip, which also becomes the current clip.
                    player.seekToClip(clipIndex);
                    player.setCurrentClip(playbackManager.getClip(clipIndex));

                    view.setSeekBarProgressAt(clipIndex, 0L);
                    view.onClipUpdated();
                    LogUtils.e("VideoEditPresenter", "addClipToPlayer: currentState >= STATE_PREPARING");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("VideoEditPresenter", "addClipToPlayer: addClip occur exception");
                }
            } else {
                try {
                    restoreFromIndex(clipIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    } // end function reloadClipsFrom

    public final int getCurrentClipIndex() {
        return playbackManager.indexOf(getCurrentClip());
    }

    public final void onItemAdded(GenericItemParam param) {
        // Emoji items get the shared emoji typeface before they are added. The layout listener
        // runs after the track view's next layout, so the new item is placed on a laid-out track.
        // The track layout is rebuilt only when this is the first item of its kind.
        if (param.item instanceof GraphicItem) {
            view.setEmojiTypeface(itemManager.getEmojiTypeface());
            itemManager.addItem(param.item);
            View view = this.view.getMultipleTrackView();
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new AudioLayoutListener(this, view, param));

            if (itemManager.getEmojiItems().size() == 1) {
                this.view.updateTrackLayout();
            }

            GraphicClipItemManager.getInstance(context).onItemInserted((GraphicItem) param.item);
        } else {
            itemManager.addItem(param.item);
            View view = this.view.getMultipleTrackView();
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new VideoLayoutListener(this, view, param));

            if (itemManager.getTextItems().size() == 1) {
                this.view.updateTrackLayout();
            }

            StickerClipItemManager.getInstance(context).onItemInserted((StickerItem) param.item);
        }

        view.refreshView(1);
    } // end function onItemAdded

    public final void onViewPaused() {
        // Pauses if the state is 5 and hides the seek tools along with their pending dismissal. At
        // states 3, 4 or 6, an idle scroll is stopped and output is suspended. If the selected
        // position is within 10,000 of the end, the player seeks there. For example, clip 1
        // starting at 20,000,000 plus 9,995,000 gives 29,995,000, which is 5,000 from a total of
        // 30,000,000, so it seeks.
        int state = player.getPlayerState();
        if (state == 5) {
            player.pause();
        }

        if (view.isTrackSeekToolsVisible()) {
            mainHandler.removeCallbacks(dismissRunnable);
            view.setTrackSeekToolsVisible(false);
        }

        if (state == 3 || state == 4 || state == 6) {
            if (!trackClipHelper.isDragging()) {
                trackClipHelper.stopScroll();
                long[] selectPosition = trackClipHelper.getSelectedPosition();
                if (selectPosition != null && selectPosition.length == 2) {
                    long clipStart = playbackManager.getClipStartTime((int) selectPosition[0]);
                    long position = selectPosition[1] + clipStart;
                    if (Math.abs(position - playbackManager.getTotalDuration()) <= 10000L) {
                        seekTo(position, true, true);
                    }
                }
            }
            player.suspendOutput();
        }
    }

    public final void onViewStopped() {
        // Unless a track is being dragged, the scroll stops and the player goes back to 0 before
        // playback is stopped.
        if (!trackClipHelper.isDragging()) {
            trackClipHelper.stopScroll();
            seekTo(0L, true, true);
        }
        stopPlayback();
    }

    public final void validateInputFiles() {
        // A missing video releases everything and stays released. A missing music file releases
        // everything and then rebuilds the editor from clip 0 with restoreFromStart.
        int checkResult = checkInputFiles();
        if (checkResult != 0) {
            if (checkResult == 6403) {
                view.showToast(false, view.getString(R.string.original_video_not_found), checkResult);
                releaseAll();
            } else {
                view.showToast(false, view.getString(R.string.original_music_not_found), checkResult);
                releaseAll();
                restoreFromStart();
            }
        }
    }

    public final void openVideoPreview() {
        // Uses the same end-of-timeline seek as onViewPaused, then opens the preview. The
        // orientation flag is true when the video ratio is at most 1.0. For example, 9:16 gives
        // 0.5625 and true, and 16:9 gives about 1.778 and false.
        int state = player.getPlayerState();
        if ((state == 3 || state == 4 || state == 6) && !trackClipHelper.isDragging()) {
            trackClipHelper.stopScroll();
            long[] selectPosition = trackClipHelper.getSelectedPosition();
            if (selectPosition != null && selectPosition.length == 2) {
                long clipStart = playbackManager.getClipStartTime((int) selectPosition[0]);
                long position = selectPosition[1] + clipStart;
                if (Math.abs(position - playbackManager.getTotalDuration()) <= 10000L) {
                    seekTo(position, true, true);
                }
            }
        }

        Bundle bundle = new ArgsBuilder()
                .putBoolean("Key.Video.Preview.Orientation", playbackManager.getVideoRatio() <= 1.0)
                .build();
        AppUtils.prepareFragmentSwitch();
        FragmentRequest request = new FragmentRequest(VideoEditPreviewFragment.class, bundle, (byte) 0);
        EventBus.getDefault().post(request);
    }

    public final void updatePlayIconForState() {
        updatePlayIcon(player.getPlayerState());
    }

    public final void refreshPlaybackPosition() {
        // The clip seek bar gets the position relative to the clip, found by subtracting the
        // timeline offset of the clip returned by getCurrentClip(). For example, 12,500,000 minus
        // an offset of 10,000,000 gives 2,500,000. That update is skipped while the user or the
        // player is seeking, or when the player's clip is not in the manager. The overall progress
        // and the redraw always happen.
        if (player.isPrepared()) {
            MediaClip currentClip = player.getCurrentClip();
            int index = playbackManager.indexOf(currentClip);
            long position = player.getCurrentPosition();
            if (!userSeeking && !player.isSeeking() && index >= 0) {
                view.setSeekBarProgressAt(index, position - getCurrentClip().getTimelineOffset());
                view.setCurrentPositionText(ScreenUtils.formatTime(position));
            }

            view.setSeekBarProgress(position);
            view.refreshView(1);
        }
    }

    public final void onClipTrimChanged(ClipBase clipBase, int start, int end) {
        // Only audio clips are handled. The player's move call runs only when start or end differs
        // from the clip's row and column, while updateAudioClip runs every time.
        if (clipBase instanceof VideoEngineClip) {
            if (clipBase.row != start || clipBase.column != end) {
                player.moveAudioClip((ClipSegment) clipBase, start, end);
            }
            player.updateAudioClip((VideoEngineClip) clipBase);
        }
    }

    public final void onSeekBarStart(int part, boolean add) {
        // Start of a seek-bar drag. It cancels the pending dismissal, shows the seek tools and
        // sets the seek bar scrolling flag to false until onSeekBarReleased sets it back.
        trackClipHelper.setOffsetHeight(part);
        mainHandler.removeCallbacks(dismissRunnable);
        view.setTrackSeekToolsVisible(true);
        view.updateTrackSeekTools(add);
        TrackClipHelper.getInstance().setSeekBarScrolling(false);
    }

    public final void onSeekBarMoved(long timestamp) {
        // The timestamp is clamped to the total duration. For example, 31,000,000 on a 30,000,000
        // timeline seeks to 30,000,000.
        seekTo(Math.min(timestamp, playbackManager.getTotalDuration()), true, false);
        itemManager.invalidateItems();
    }

    public final void onSeekBarReleased(long timestamp) {
        // dismissRunnable is posted before the final seek, so the tools hide 2 seconds after
        // release.
        mainHandler.postDelayed(dismissRunnable, 2000L);
        seekTo(Math.min(timestamp, playbackManager.getTotalDuration()), true, true);
        TrackClipHelper.getInstance().setSeekBarScrolling(true);
    }

    public final TrackListener<VideoEngineClip> getVideoTrackListener() {
        return new MusicTrackListener(this);
    }

    public final TrackListener<StickerItem> getStickerTrackListener() {
        return new VideoTrackListener(this);
    }

    public final TrackListener<GraphicItem> getGraphicTrackListener() {
        return new VideoEditTimelineListener(this);
    }

    public final void onClipUpdated(ClipSelectionParam param) {
        // The old values are copied into a new ClipSegment before setAudioClip, so the comparisons
        // below use values taken before the change. The player gets only the updates that actually
        // changed: timing, fades or volume.
        ClipSegment oldData = new ClipSegment(itemManager2.getAudioClip(param.index));
        itemManager2.setAudioClip(param.clip, param.index);

        ClipSegment newData = itemManager2.getAudioClip(param.index);
        if (oldData.trimStart != newData.trimStart
                || oldData.trimEnd != newData.trimEnd
                || oldData.startTime != newData.startTime) {
            player.updateAudioClip(newData);
        }

        if (oldData.fadeOutDuration != newData.fadeOutDuration
                || oldData.fadeInDuration != newData.fadeInDuration) {
            player.setAudioClipFade(newData);
        }

        if (oldData.volume != newData.volume) {
            player.setAudioClipVolume(newData);
        }
    }

    public final void onClipRemoved(IdParam param) {
        // The clip is removed from the player and the media track while the manager still holds
        // it. Then the manager removes it by id whether or not it was found. The layout is rebuilt
        // only when no audio clips remain.
        VideoEngineClip clip = itemManager2.getAudioClip(param.id);
        if (clip != null) {
            player.deleteAudioClip(clip);
            MediaClipItemManager.getInstance(context).onItemRemoved(clip);
        }

        itemManager2.removeAudioClip(param.id);

        if (itemManager2.getAudioClips().size() == 0) {
            view.updateTrackLayout();
        }
    }

    /**
     * Writes param.clip into its slot through onClipUpdated, then adds a copy that starts right
     * after the original's trimmed length. For example, a start of 2,000,000 with a trim duration
     * of 3,000,000 gives 5,000,001. The copy is added only if fewer than 3 audio clips sit at that
     * time, and its row and column are -1.
     */
    public final void onClipAdded(ClipIndexParam param) {
        onClipUpdated(new ClipSelectionParam(param.index, param.clip));

        ClipSegment data = new ClipSegment(param.clip);
        data.startTime += data.getTrimDuration() + 1L;

        if (itemManager2.getAudioClipsAt(data.startTime).size() < 3) {
            VideoEngineClip clip = new VideoEngineClip(data);
            clip.row = -1;
            clip.column = -1;

            itemManager2.addAudioClip(clip);
            MediaClipItemManager.getInstance(context).onItemInserted(clip);
            player.addAudioClip(clip);
        } else {
            ScreenUtils.showToast(context,
                    view.getActivity().getString(R.string.can_not_add_item));
        }
    }

    public final void onItemIndexChanged(IndexedItemParam param) {
        // A selected change scrolls the emoji track and updates the emoji item at param.index;
        // otherwise the text track and text item are used. The scroll waits for the track view's
        // next layout.
        if (param.selected) {
            View view = this.view.getMultipleTrackView();
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToClipLayoutListener(this, view, param));
            GraphicClipItemManager.getInstance(context)
                    .onItemChanged((GraphicItem) itemManager.getEmojiItem(param.index));
        } else {
            View view = this.view.getMultipleTrackView();
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToEffectLayoutListener(this, view, param));
            StickerClipItemManager.getInstance(context)
                    .onItemChanged((StickerItem) itemManager.getTextItem(param.index));
        }
    }

    public final void onItemFocused(BaseItem item) {
        // Panel 4 with the emoji list index is used for GraphicItem, and panel 2 with the text
        // list index otherwise, the same mapping as onItemReplaced.
        if (item instanceof GraphicItem) {
            view.showTrackPanel(4, itemManager.getEmojiItems().indexOf(item));
        } else {
            view.showTrackPanel(2, itemManager.getTextItems().indexOf(item));
        }
    }

    public final void stopAndClear() {
        // Clears the manager's selection; pausing is skipped when there is no player.
        playbackManager.clearSelection();
        if (player != null) {
            player.pause();
        }
    }

    public final void moveSelectedItem(boolean up, boolean stick) {
        // Only panel types 2 and 4 select an item; any other type does nothing. stick with up
        // drags the start to 0. stick without up drags the start to one past the previous
        // boundary. Without stick, up drags the end to the next boundary and down drags it to the
        // total duration. A false result shows a toast, and the seek tools are hidden either way.
        int selectedType = trackClipHelper.getCurrentPanelType();
        StickerItem item = null;
        if (selectedType == 2) {
            item = (StickerItem) itemManager.getTextItem(trackClipHelper.getSelectedIndex());
        } else if (selectedType == 4) {
            item = (StickerItem) itemManager.getEmojiItem(trackClipHelper.getSelectedIndex());
        }

        if (item != null) {
            boolean result;
            if (stick) {
                if (up) {
                    if (item instanceof GraphicItem) {
                        result = GraphicClipItemManager.getInstance(context).dragItem(true, 0L, (GraphicItem) item);
                    } else {
                        result = StickerClipItemManager.getInstance(context).dragItem(true, 0L, item);
                    }
                } else {
                    long left = playbackManager.findPreviousBoundary(item.startTime) + 1L;
                    if (item instanceof GraphicItem) {
                        result = GraphicClipItemManager.getInstance(context).dragItem(true, left, (GraphicItem) item);
                    } else {
                        result = StickerClipItemManager.getInstance(context).dragItem(true, left, item);
                    }
                }
            } else {
                if (up) {
                    long right = playbackManager.findNextBoundary(item.getEndTime());
                    if (item instanceof GraphicItem) {
                        result = GraphicClipItemManager.getInstance(context).dragItem(false, right, (GraphicItem) item);
                    } else {
                        result = StickerClipItemManager.getInstance(context).dragItem(false, right, item);
                    }

                } else {
                    if (item instanceof GraphicItem) {
                        result = GraphicClipItemManager.getInstance(context).dragItem(false, playbackManager.getTotalDuration(), (GraphicItem) item);
                    } else {
                        result = StickerClipItemManager.getInstance(context).dragItem(false, playbackManager.getTotalDuration(), item);
                    }
                }
            }

            if (!result) {
                ScreenUtils.showToast(context, view.getActivity().getString(R.string.can_not_move_item));
            }

            trackClipHelper.setOffsetHeight(-1);
            mainHandler.removeCallbacks(dismissRunnable);
            view.setTrackSeekToolsVisible(false);
        }
    }

    @Override
    public final void setSpeed(float speed) {
        updateVideoRect(view.getPreviewRect(), speed);
        if (playbackManager.getVideoRatio() != speed) {
            playbackManager.setVideoRatio((double) speed);
        }
    }

    final void useAudio(AudioInfo audioInfo, String name) {
        // Only audio with a positive duration and an existing file is used. The clip starts at the
        // current timestamp with its full length untrimmed, at volume and speed 1. When name is
        // empty, the name is taken from the path with StringUtils.extractBetween using the file
        // separator and a dot.
        if (audioInfo != null && (long) audioInfo.getDuration() > 0L && FileSizeUtils.exists(audioInfo.getPath())) {
            VideoEngineClip clip = new VideoEngineClip(null);
            clip.path = audioInfo.getPath();
            clip.startTime = getCurrentTimestamp();
            clip.duration = (long) audioInfo.getDuration();
            clip.trimStart = 0L;
            clip.trimEnd = clip.duration;
            clip.volume = 1.0F;
            clip.speed = 1.0F;
            clip.name = TextUtils.isEmpty(name)
                    ? StringUtils.extractBetween(File.separator, audioInfo.getPath(), ".") : name;
            LogUtils.e("VideoEditPresenter", "使用音乐：" + audioInfo.getPath());
            view.showAudioTrackPanel();
            itemManager2.addAudioClip(clip);
            MediaClipItemManager.getInstance(context).onItemInserted(clip);
            // The audio track view is refreshed and relaid out only for the first audio clip;
            // later clips reuse the existing layout.
            if (itemManager2.getAudioClips().size() == 1) {
                view.refreshAudioTrack();
                view.updateTrackLayout();
            }
            player.addAudioClip(clip);
            // Removing the add-music fragment is posted to the UI thread, because the audio load
            // callback may not arrive on it.
            UiThreadUtils.runOnUiThread(() -> showAddMusicFragment());
        } else {
            LogUtils.e("VideoEditPresenter", "use audio failed," + audioInfo);
            view.showMessage(context.getResources().getString(R.string.file_not_support));
        }
    }

    final void processSaveError(int errorCode) {
        // 4357 and 4358 report missing video and missing music, and missing music also runs
        // initializeSettings to restore the editor. 4868 is the code saveVideo returns after
        // posting ShowTimeRunnable, so here it is only tracked. Any other code shows the
        // conversion-failed toast and stores save result 101, where processSaveResult's success
        // path stores 100.
        switch (errorCode) {
            case 4357:
                view.showToast(false, view.getString(R.string.original_video_not_found), errorCode);
                SaveResultTracker.track("SaveVideoVideoNotFound");
                break;
            case 4358:
                view.showToast(false, view.getString(R.string.original_music_not_found), errorCode);
                initializeSettings();
                SaveResultTracker.track("SaveVideoFailedMusicNotFound");
                break;
            case 4868:
                SaveResultTracker.track("SaveVideoFailedNoSpace");
                break;
            default:
                view.showToast(true, view.getString(R.string.video_convert_failed_hint2), errorCode);
                ErrorMessageUtils.setSaveResult(context, 101);
                break;
        }
    }
}
