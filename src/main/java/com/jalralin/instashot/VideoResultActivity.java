/*
 * Shows the progress and the outcome of a video export that runs in VideoProcessService, then
 * offers sharing, ads and a way back to the editor or the home screen. onCreate and onResume start
 * and bind the service and send it numbered messages through serviceMessenger. ResultHandler takes
 * the service's state, progress and result messages on the main thread and drives the progress
 * view, a 30-second hang timer, handleSaveResult and updateSaveState. The outcome is kept in
 * saveResult, where -100 means not known yet, and it is also written to and read from shared
 * preferences so a recreated page can pick it up. onStop unbinds and onResume binds again, while
 * stopSaveService ends the session once a result has been handled.
 */
package com.jalralin.instashot;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.advertisement.card.MoPubBannerManager;
import com.jalralin.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.advertisement.interstitial.InterstitialAdType;
import com.jalralin.advertisement.interstitial.InterstitialConfig;
import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.AppConfig;
import com.jalralin.appconfig.FeedbackUtils;
import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.TimeoutReporter;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.FragmentUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.MainThreadUtils;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.crash.FootPrintManager;
import com.jalralin.instashot.data.HardwareInfoHelper;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.RemoveAdsFragment;
import com.jalralin.instashot.fragment.utils.FragmentPresence;
import com.jalralin.instashot.fragment.video.VideoPreviewFragment;
import com.jalralin.instashot.ga.SessionTracker;
import com.jalralin.instashot.service.LogService;
import com.jalralin.instashot.service.VideoProcessService;
import com.jalralin.appconfig.ThumbnailLoader;
import com.jalralin.instashot.udpate.UpdateChecker;
import com.jalralin.instashot.videoengine.ExportInfo;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.presenter.VideoResultPresenter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalralin.workspace.WorkspaceManager;
import com.video.nin.cut.face.R;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * Extends BaseResultActivity; the views used here (saveProgressView, saveCompleteView,
 * previewLayout, backButton) and fields such as mediaFilePath and isMediaSaved are inherited from
 * it.
 */
public class VideoResultActivity extends BaseResultActivity {
    /**
     * Export settings read from preferences by loadVideoInfo; they can stay null when none are
     * stored, so most readers check for null first.
     */
    protected ExportInfo videoInfo;

    /**
     * Created in onCreate only after the early exit for a notification relaunch; scheduleTimeout,
     * cancelTimeout and the ad check in onResume do nothing while it is null.
     */
    ResultHandler handler;
    /**
     * Built on first use by showCancelSaveDialog and reused afterwards; updateSaveState dismisses
     * it once a save succeeds.
     */
    Dialog cancelDialog;
    /**
     * Created on the first generic failure in updateSaveState; later failures only show it again.
     */
    private Dialog saveFailedDialog;

    private NotificationManager notificationManager;

    /**
     * Reports a possible hang when no save progress has arrived for a while.
     */
    private Runnable timeoutTask;
    boolean canReportTimeout = true;

    /**
     * Together with saveFailed and saveCancelled, this picks the branch that onClick and
     * onBackPressed take; when it is neither completed nor failed, a save is still treated as
     * running.
     */
    protected boolean videoSaveCompleted = false;
    protected boolean saveFailed = false;
    boolean saveCancelled = false;

    /**
     * Outcome of the save: -100 means not known, a positive value success, and a negative value
     * failure whose negation is the error code. For example, -6403 gives code 6403, which opens
     * the missing-original-video dialog in updateSaveState.
     */
    private int saveResult = -100;

    private int saveProgressPercent;
    private String saveFileSize;
    private boolean orgVideoDeleted;
    /**
     * Chooses where back goes after the save has ended: home when true, the editor otherwise. It
     * survives recreation through the saved instance state.
     */
    private boolean returnToMain;
    long saveStartTime = 0L;

    /**
     * Set as soon as bindService is called, before any connection arrives; bindVideoService still
     * rebinds while serviceMessenger is null, and unbindVideoService clears both.
     */
    boolean serviceBound = false;
    /**
     * True for a fresh launch that did not come from the notification; ResultHandler then ignores
     * a -1 service state instead of marking the save failed.
     */
    boolean initialSaveStarted = false;
    /**
     * Last progress value from the service, -1 until one arrives; timeoutTask uses it to tell a
     * save that never started from one that stalled.
     */
    int progress = -1;
    /**
     * Channel to the bound service; it is null before connecting and after unbinding, and
     * sendToService drops messages while it is null.
     */
    Messenger serviceMessenger;
    /**
     * Passed as replyTo on the 8195 and 8196 messages so the service has somewhere to answer.
     */
    Messenger replyMessenger;
    /**
     * The same instance goes to both bindService and unbindService, because Android only unbinds a
     * connection that matches the one that was bound.
     */
    private ServiceConnection serviceConnection = new VideoProcessServiceConnection(this);
    /**
     * Set when this instance only closes itself (opened from the notification over a running task).
     */
    boolean finishing;
    /**
     * When true, a lost service connection is also unbound and its temp files removed.
     */
    boolean unbindOnDisconnect;
    /**
     * adShown stops a second interstitial after a success has already shown one; adChecked makes
     * the delayed ad check in onResume skip its work once it has run.
     */
    boolean adShown;
    boolean adChecked;

    /**
     * Marks the save as cancelled and stops the hang timer so the cancel isn't reported as a
     * stall. Then asks the service to stop with 8194. If the service isn't connected, the message
     * is dropped. The page then shows "finishing" and goes back to the editor.
     */
    final void cancelSaving() {
        ReportUtils.appendLog("VideoResultActivity:cancelSaving");
        setSaveState(102);
        SessionTracker.trackSaveCancelled(progress);
        cancelTimeout();
        saveCancelled = true;
        Message msg = Message.obtain();
        msg.what = 8194;
        sendToService(msg);
        showSaveFinishing();
    }

    /**
     * Turns the bar indeterminate with the third progress title, then arms a one-shot Timer that
     * runs SaveTimeoutTask after 2 seconds; the task receives both this page and the Timer.
     */
    final void showSaveFinishing() {
        saveProgressView.setIndeterminate(true);
        saveCompleteView.setText(getString(R.string.video_sharing_progress_title3));
        Timer timer = new Timer();
        timer.schedule(new SaveTimeoutTask(this, timer), 2000L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A launch from the notification while other activities sit below this one in the task
        // only closes itself; finishing is set here so that onStop leaves the running service
        // bound.
        if (getIntent().getBooleanExtra("fromNotification", false) && !isTaskRoot()) {
            finishing = true;
        }
        if(isTaskRoot()) {
            LogUtils.e("VideoResultActivity", "task root");
        }
        LogUtils.e("VideoResultActivity", "VideoResultActivity::onRestoreInstanceState " + this + ", " + savedInstanceState);
        // Keeps the screen on while saving; the flag is cleared below when the media is already
        // saved, and in updateSaveState once any result is known.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Clears all notifications and finishes before any view setup or binding happens, so
        // handler stays null in this instance.
        if(getIntent().getBooleanExtra("fromNotification", false) && !isTaskRoot()) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            finish();
            LogUtils.e("VideoResultActivity", "Finish task");
            return;
        }

        // force makes it read the stored export info; when the launch brought no media path, the
        // output path, the MP4 type and the duration are filled in from that info.
        loadVideoInfo(true);

        if (videoInfo != null &&  TextUtils.isEmpty(mediaFilePath)) {
            mediaFilePath = videoInfo.savePath;
            mediaMimeType = "video/mp4";
            mediaDuration = (int)videoInfo.duration;
        }

        // A fresh launch marks that it started the save; a recreated page or a notification launch
        // instead looks up a result stored while the page was gone.
        if (savedInstanceState == null && !getIntent().getBooleanExtra("fromNotification", false)) {
            initialSaveStarted = true;
        } else {
            resolveSaveResult();
        }

        // Starts in the in-progress layout: cancel icon on back, no preview, and share and home
        // disabled until updateSaveState shows a success.
        saveProgressView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.icon_cancel);
        previewLayout.setVisibility(View.GONE);
        saveProgressView.setVisibility(View.VISIBLE);
        ViewUtils.setVisible(saveCompleteView, true);
        saveCompleteView.setText(getString(R.string.video_sharing_progress_title1));
        setShareEnabled(false);
        setHomeButtonEnabled(false);

        handler = new ResultHandler(this);
        // An already saved file counts as success (1) right away and skips binding the service.
        if (isMediaSaved) {
            saveResult = 1;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (!isMediaSaved) {
            bindVideoService();
        }

        // Posted by scheduleTimeout 30 seconds after each progress update; a newer update removes
        // it before it runs. When it does run, it records a hang as not started if progress is
        // still -1, or as stalled otherwise, and sends a report ending with the last progress
        // value. It reports only while canReportTimeout is false and the service is connected.
        timeoutTask = () -> {
            if (!canReportTimeout) {
                if (serviceMessenger != null) {
                    SessionTracker.trackSaveHang(progress);
                    if (progress == -1) {
                        TimeoutReporter.markSaveNotStarted();
                    } else {
                        TimeoutReporter.markSaveStalled();
                    }
                    String log = TimeoutReporter.hangMessage + " " + progress;
                    TimeoutReporter.report(this, log);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("VideoResultActivity", "onResume pid=" + Process.myPid());
        // Picks up any result stored while the page was away; with a known media path the UI is
        // then moved to that result.
        resolveSaveResult();
        if (mediaFilePath != null) {
            updateSaveState(saveResult);
        }
        // With still no result, the service is bound if needed and sent 8195 with replyTo set; if
        // serviceMessenger is still null, as right after a first bind, sendToService drops the
        // message.
        if (saveResult == -100) {
            bindVideoService();
            Message msg = Message.obtain(null, 8195);
            msg.replyTo = replyMessenger;
            sendToService(msg);
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Removes this app's notifications; any failure is only logged.
        try {
            notificationManager.cancelAll();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        uploadCrashLog();

        // One second after resuming, and until the check has run once, decides whether an
        // interstitial may show. The ad is blocked for an unrated user with 2 to 6 saves when a
        // newer version exists, or with 2 or more saves when none does; for example, an unrated
        // user with 3 saves and no update gets no interstitial here.
        if (!adChecked && handler != null) {
            handler.postDelayed(() -> {
                if (!adShown) {
                    boolean cannotShow24hADs = false;
                    if (UpdateChecker.hasNewVersion(this)) {
                        if (!PreferenceUtils.isRated(this)
                                && PreferenceUtils.getSaveCount(this) < 7) {
                            if (!(PreferenceUtils.getSaveCount(this) < 2
                                    && PreferenceUtils.getSaveCount(this) < 5)) {
                                cannotShow24hADs = true;
                            }
                        }
                    } else {
                        if (PreferenceUtils.getSaveCount(this) >= 2
                                && !PreferenceUtils.isRated(this)) {
                            cannotShow24hADs = true;
                        }
                    }

                    // When allowed: if isPhotoEnabled is false on config 1, the after-save
                    // interstitial is simply requested; otherwise it shows only when
                    // shouldShowVideoAfterSave agrees, a shown ad resets the saves-since-ad count
                    // to 0, and a skipped one adds 1.
                    if (!cannotShow24hADs) {
                        if (!InterstitialConfig.load(this, 1).isPhotoEnabled()) {
                            showPendingAd();
                        } else if (InterstitialConfig.shouldShowVideoAfterSave(this)
                                && InterstitialAdManager.showAd(InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE)) {
                            PreferenceUtils.setAdShownAfterSave(this, true);
                            PreferenceUtils.setSaveCountSinceAd(this, 0);
                        } else {
                            PreferenceUtils.setSaveCountSinceAd(this, PreferenceUtils.getSaveCountSinceAd(this) + 1);
                        }
                    }
                }
                adChecked = true;
            }, 1000);
        }
    }

    /**
     * Returns the cached result if one is known. Otherwise it reads a result left with
     * HardwareInfoHelper, handles it once and clears it so it is not handled again; failing that,
     * it falls back to the last value stored under saveVideoResult, which can still be -100.
     */
    private int resolveSaveResult() {
        if (saveResult != -100) {
            return saveResult;
        }
        saveResult = HardwareInfoHelper.getSaveResult(this);
        if (saveResult != -100) {
            videoSaveCompleted = saveResult > 0;
            handleSaveResult(saveResult);
            HardwareInfoHelper.clearSaveResult(this);
        } else {
            saveResult = PreferenceUtils.getPreferences(this).getInt("saveVideoResult", -100);
        }
        return saveResult;
    }

    /**
     * Goes back to VideoEditActivity with CLEAR_TOP, passing whether a save is still needed (true
     * unless the save completed) and whether this is a retry. With no export info there is nothing
     * to edit, so it goes home instead; VideoResultAdRunnable is posted to run one second later.
     */
    @Override
    protected final void returnToEditActivity(boolean retry) {
        Intent enterEditActivity = new Intent();
        enterEditActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        loadVideoInfo(false);
        if (videoInfo != null) {
            MainThreadUtils.postDelayed(new VideoResultAdRunnable(this), 1000);
            enterEditActivity.setClass(this, VideoEditActivity.class);
            enterEditActivity.putExtra("isNeed2Save",
                    !videoSaveCompleted);
            enterEditActivity.putExtra("isRetry", retry);
            enterEditActivity.putExtra("KEY_FROM_RESULT_PAGE", true);
            startActivity(enterEditActivity);
            finish();
        } else {
            returnToMainActivity();
        }
    }

    /**
     * Stores the flags that onRestoreInstanceState reads back under the same keys; saveResult is
     * not part of them, since resolveSaveResult recovers it from preferences.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mIsVideoSaveCompleted", videoSaveCompleted);
        outState.putBoolean("IsOrgVideoDeleted", orgVideoDeleted);
        outState.putInt("mSaveProgress", saveProgressPercent);
        outState.putString("mSaveFileSize", saveFileSize);
        outState.putBoolean("mIsReturn2MainActivity", returnToMain);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        videoSaveCompleted = savedInstanceState.getBoolean("mIsVideoSaveCompleted", false);
        orgVideoDeleted = savedInstanceState.getBoolean("IsOrgVideoDeleted", false);
        saveProgressPercent = savedInstanceState.getInt("mSaveProgress");
        saveFileSize = savedInstanceState.getString("mSaveFileSize");
        returnToMain = savedInstanceState.getBoolean("mIsReturn2MainActivity", false);
    }

    /**
     * Unbinds on every stop unless this instance only closes itself, and records an interruption
     * while the saving flag is still set; onResume binds again.
     */
    @Override
    protected void onStop() {
        if (!finishing) {
            ReportUtils.appendLog("VideoResultActivity:onStop");
            unbindVideoService();
            if (PreferenceUtils.isSavingInProgress(this)) {
                SessionTracker.trackSaveInterrupted();
            }
        }
        super.onStop();
    }

    /**
     * Restarts the 30-second hang timer; removing the pending run first keeps at most one queued.
     */
    final void scheduleTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 30000);
        }
    }

    final void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Stores the result under saveVideoResult so a recreated page can find it, then handles
     * success or failure. A result of 0 takes neither branch, and in every case the service is
     * stopped at the end.
     */
    private void handleSaveResult(int saveResult) {
        loadVideoInfo(false);
        cancelTimeout();
        PreferenceUtils.getPreferences(this)
                .edit()
                .putInt("saveVideoResult", saveResult)
                .apply();
        if (saveResult > 0) {
            long useTime = System.currentTimeMillis() - saveStartTime;
            if (useTime < 500) {
                String msg = "VideoDuration=" + (videoInfo == null ? "null" : videoInfo.duration);
                Analytics.logEvent(this, "VideoResultActivity", "SaveTimeTooShort", msg);
            }

            // The save count only grows while the app is unrated; the ad check in onResume reads
            // it.
            if (!PreferenceUtils.isRated(this)) {
                PreferenceUtils.setSaveCount(this,
                        PreferenceUtils.getSaveCount(this) + 1);
            }

            if (PreferenceUtils.isDebugMode(this)) {
                loadVideoInfo(false);
                if (videoInfo != null) {
                    String msg = "SavingTime: " + (System.currentTimeMillis() - saveStartTime) / 1000.0f + "S, fileSize=" + FileSizeUtils.getFileSize(videoInfo.savePath) / 1024.0f / 1024.0f + "M";
                    ScreenUtils.showToast(this, msg);
                }
            }

            ScreenUtils.notifyVideoSaved(this, mediaFilePath);

            StringBuilder sb = new StringBuilder();
            loadVideoInfo(false);
            long duration = -1;
            if (getIntent() != null && videoInfo != null) {
                sb.append(videoInfo);
                duration = videoInfo.duration / 1000L;
            }

            // Prefers the finish time stored by HardwareInfoHelper over now when it is later than
            // the stored start time. For example, start 10,000 and finish 70,000 give 60,000 ms,
            // or 1.0 minute, and with a duration of 20,000 after the division by 1000 the factor
            // is 3.
            long end = System.currentTimeMillis();
            long time = HardwareInfoHelper.getSaveFinishTime(this);
            if (time != -1 && time > PreferenceUtils.getSaveStartTime(this)) {
                HardwareInfoHelper.clearSaveFinishTime(this);
                end = time;
            }
            if (duration > 0) {
                String deviceInfo = sb.toString();
                long totalSavingTime = end - PreferenceUtils.getSaveStartTime(this);
                float factor = totalSavingTime * 1.0f / (duration * 1.0f);
                float minutes = totalSavingTime * 1.0f / 1000.0f / 60.0f;
                deviceInfo  += "/Savetime(min):" + minutes;
                // Speed is only tracked for saves under 30 minutes.
                if (!(minutes >= 30f)) {
                    SessionTracker.trackSaveSpeed(isSaving(), "" + Math.round(factor), deviceInfo);
                }
                LogUtils.e("TesterLog-Save", "视频保存后相关信息：" + deviceInfo);
            }

            ReportUtils.appendLog("VideoEdit/SaveResult/Success");
            // 100 marks success in saveState before the intermediate files are removed.
            setSaveState(100);
            deleteTempFiles();

        } else if (saveResult < 0) {
            ReportUtils.appendLog("VideoEdit/SaveResult/Failed");
            // -1 is tracked as a generic failure with code 4864; any other negative value is
            // tracked by its negation, so -6404 is tracked as 6404.
            if (saveResult != -1) {
                SessionTracker.trackSaveError(-saveResult);
                ScreenUtils.logEvent("VideoHWFailed");
            } else {
                SessionTracker.trackSaveFailed(4864);
            }
            setSaveState(101);
            deleteTempFiles();
        }
        // Sends 8199 while still connected, then unbinds, clears the saving flag and stops the
        // service.
        stopSaveService();
    }

    /**
     * Removes intermediate files named from the export info: the temp file plus the temp video
     * path with .h264 and .h appended; nothing happens while videoInfo is null.
     */
    final void deleteTempFiles() {
        if (videoInfo != null) {
            FileSizeUtils.deleteFile(videoInfo.tempFilePath);
            FileSizeUtils.deleteFile(videoInfo.tempVideoPath + ".h264");
            FileSizeUtils.deleteFile(videoInfo.tempVideoPath + ".h");
        }
    }

    /**
     * Moves the UI to a known result: -100 changes nothing, a positive result that was not
     * cancelled shows the preview, share, home and ads, and a negative one shows a failure text
     * and a dialog chosen by error code. A result of 0 only clears keep-screen-on and swaps the
     * back icon.
     */
    protected final void updateSaveState(int saveResult) {
        if (saveResult == -100) {
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backButton.setImageResource(R.drawable.icon_back);
        if (saveResult > 0 && !saveCancelled) {
            LogUtils.e("TesterLog-Result Page", "视频保存成功");
            saveProgressView.setVisibility(View.GONE);

            // Decodes the thumbnail off the main thread and sets it through runOnUiThread, filling
            // mediaFilePath from the export info first if it is still unset; when no frame can be
            // decoded, the preview keeps its current image.
            new Thread(() -> {
                if (mediaFilePath == null) {
                    if (videoInfo == null) {
                        loadVideoInfo(true);
                    }
                    mediaFilePath = videoInfo.savePath;
                    mediaMimeType = "video/mp4";
                    mediaDuration = (int)videoInfo.duration;
                }
                Bitmap videoBitmap = ThumbnailLoader.load(mediaFilePath, 0L, 1);
                if (videoBitmap == null) {
                    loadVideoInfo(false);
                    if (videoInfo != null) {
                        String key = videoInfo.width + "_" + videoInfo.height;
                    }
                } else {
                    runOnUiThread(() -> {
                        previewView.setImageResource(R.drawable.icon_previewvideo);
                        setThumbnail(videoBitmap);
                    });
                }
            }).start();

            previewLayout.setVisibility(View.VISIBLE);
            ViewUtils.setVisible(saveCompleteView, false);
            saveCompleteView.setText(getString(R.string.results_page_save_complete));
            // From here on, onClick and onBackPressed treat the save as finished.
            videoSaveCompleted = true;
            setShareEnabled(true);
            setHomeButtonEnabled(true);
            showSavedButton();
            showResultAd();
            if (cancelDialog != null) {
                cancelDialog.dismiss();
            }

            // Once an interstitial has shown, later calls skip it; a failed attempt is tried again
            // on the next call.
            if (!adShown) {
                adShown = tryShowAd();
            }
        } else if (saveResult < 0) {
            LogUtils.e("TesterLog-Result Page", "视频保存失败");
            saveProgressView.setVisibility(View.GONE);
            saveCompleteView.setText(getString(R.string.video_conversion_failure));
            videoSaveCompleted = false;
            saveFailed = true;

            HardwareInfoHelper.setSaveSucceeded(this, false);

            setShareEnabled(false);
            setHomeButtonEnabled(false);
            // The negated result picks the dialog: 6400 and 6403 report a missing original video,
            // 6404 missing music, and any other code gets the generic save-failed dialog with a
            // retry listener.
            int code = -saveResult;
            switch (code) {
                case 6400:
                case 6403:
                    FeedbackUtils.showFileNotFoundDialog(this, false,
                            getString(R.string.original_video_not_found), code);
                    break;
                case 6404:
                    FeedbackUtils.showFileNotFoundDialog(this, false,
                            getString(R.string.original_music_not_found), code);
                    break;
                default:
                    if (!isFinishing()) {
                        ReportUtils.appendLog("showSaveVideoFailedDlg");
                        // After its first creation the same dialog is shown again unless it is
                        // already up; nothing is shown while the page is finishing.
                        if (saveFailedDialog != null) {
                            if (!saveFailedDialog.isShowing()) {
                                saveFailedDialog.show();
                                LogUtils.e("TesterLog-Result Page", "弹出视频保存失败提示对话框");
                            }
                        } else {
                            LogUtils.e("TesterLog-Result Page", "弹出视频保存失败提示对话框");
                            saveFailedDialog = FeedbackUtils.createSaveFailedDialog(this, code, new VideoResultRetryClickListener(this));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public final void uploadCrashLog() {
        // When the config allows, a pending crash log is handed to LogService; the stored path is
        // cleared first so the same log is not sent on the next resume.
        if (AppConfig.canUploadCrashLog(this)) {
            String filePath = HardwareInfoHelper.getCrashLogPath(this);
            if (filePath != null && !filePath.equals("")) {
                HardwareInfoHelper.clearCrashLogPath(this);
                uploadLog(filePath);
                LogUtils.e("VideoResultActivity","uploadCrashLog");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Branch order matters: back during a running or failed save comes first, then remove-ads,
        // then any other tap during a save, which only shows a wait hint. Back, home and other
        // views act only after a success, and other taps after a failure do nothing.
        if (!videoSaveCompleted && v.getId() == R.id.results_page_btn_back) {
            ReportUtils.appendLog("VideoResultPage:Back");
            if (saveFailed) {
                LogUtils.e("TesterLog-Result Page", "视频保存失败后点击Back按钮");
                returnToEditActivity(false);
            } else {
                LogUtils.e("TesterLog-Result Page", "视频未保存结束时点击Back按钮弹出是否取消保存视频提示对话框");
                showCancelSaveDialog();
            }
        } else if (v.getId() == R.id.results_page_remove_ads_layout) {
            showRemoveAds();
        } else if (!videoSaveCompleted && !saveFailed) {
            String msg = getString(R.string.results_page_wait_video_transcoding);
            int[] location = new int[2];
            // The hint sits half of 25 dp above the top of the share-with-others text; for
            // example, if dpToPx gives 50 px and the text top is at 800, the toast goes at y 775.
            int size = ScreenUtils.dpToPx(this, 25.0F);
            textShareWithOther.getLocationOnScreen(location);
            ScreenUtils.showToastAtY(this, msg, location[1] - size / 2);
            // In debug mode such a tap also sends 8200 to the service.
            if (PreferenceUtils.isDebugMode(this)) {
                Message msg1 = Message.obtain();
                msg1.what = 8200;
                sendToService(msg1);
            }
        } else if (!saveFailed) {
            switch (v.getId()) {
                case R.id.results_page_btn_back:
                    LogUtils.e("TesterLog-Result Page", "点击Back按钮");
                    if (returnToMain) {
                        returnToMainActivity();
                        ReportUtils.appendLog("ResultPage:BackMainActivity");
                    } else {
                        returnToEditActivity(false);
                        ReportUtils.appendLog("ResultPage:BackEditPage");
                    }
                    break;
                case R.id.results_page_btn_home:
                    LogUtils.e("TesterLog-Result Page", "点击Home按钮");
                    ReportUtils.appendLog("ResultPage:Home");
                    returnToMainActivity();
                    break;
                default:
                    handleClick(v);
                    break;
            }
        }
    }

    private void showCancelSaveDialog() {
        // Builds the untitled, transparent dialog on first use and wires its Yes and No buttons;
        // later calls only show it again when it is hidden.
        if (cancelDialog == null) {
            LogUtils.e("TesterLog-Result Page", "弹出取消视频保存对话框");
            cancelDialog = new Dialog(this);
            cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cancelDialog.setContentView(R.layout.cancel_save_video_dialog);
            cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cancelDialog.show();
            Button btnNo = (Button)cancelDialog.findViewById(R.id.btn_no);
            ScreenUtils.applyButtonStyle(btnNo, this);
            btnNo.setOnClickListener(new CancelSaveNoClickListener(this));
            Button btnYes = (Button)cancelDialog.findViewById(R.id.btn_yes);
            ScreenUtils.applyButtonStyle(btnYes, this);
            btnYes.setOnClickListener(new CancelSaveYesClickListener(this));
        } else if (!cancelDialog.isShowing()) {
            cancelDialog.show();
            LogUtils.e("TesterLog-Result Page", "弹出取消视频保存对话框");
        }
    }

    final boolean isSavingResumable() {
        return isSaving();
    }

    final void sendToService(Message msg) {
        // Sends only while connected; otherwise the message is dropped, and a RemoteException is
        // only logged, so callers get no sign of failure.
        if (serviceMessenger != null) {
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
                LogUtils.e("VideoResultActivity", "Send msg " + msg.what + " failed");
            }
        }
    }

    final void bindVideoService() {
        // Starts the service as well as binding it, so the service keeps running after onStop
        // unbinds; the check lets a repeat call bind again when the flag is set but no messenger
        // arrived.
        if (!serviceBound || serviceMessenger == null) {
            startService(new Intent(this, VideoProcessService.class));
            bindService(new Intent(this, VideoProcessService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            LogUtils.e("VideoResultActivity", "bindService");
            serviceBound = true;
        }
    }

    private void unbindVideoService() {
        // Tells the service with 8196 (replyTo set) before detaching; unbindService errors are
        // caught so an unbind the system rejects cannot crash the page, and both fields reset so
        // bindVideoService binds afresh.
        if (serviceBound) {
            if (serviceMessenger != null) {
                try {
                    Message msg = Message.obtain(null, 8196);
                    msg.replyTo = replyMessenger;
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service
                    // has crashed.
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // Detach our existing connection.
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                LogUtils.e("VideoResultActivity","unBindService Exception:" + e.getMessage());
            }
            LogUtils.e("VideoResultActivity","unbindService");
            serviceBound = false;
            serviceMessenger = null;
        }
    }

    /**
     * Order matters: 8199 must go out before unbinding, since unbinding sets serviceMessenger to
     * null and sendToService would then drop the message.
     */
    final void stopSaveService() {
        Message msg = Message.obtain();
        msg.what = 8199;
        sendToService(msg);
        unbindVideoService();
        finishSaving();
        stopService(new Intent(this, VideoProcessService.class));
    }

    @Override
    public void onBackPressed() {
        // In order: an open video preview is removed, then the fragment back stack is popped, then
        // a running save asks to cancel unless it was already cancelled, and only a finished or
        // failed save stops the service and leaves for home or the editor.
        if (FragmentPresence.isFragmentShown(this, VideoPreviewFragment.class)) {
            FragmentUtils.removeFragment(this,
                    VideoPreviewFragment.class,
                    ScreenUtils.getScreenWidth(this) / 2,
                    ScreenUtils.dpToPx(this, 49.0F));
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (!videoSaveCompleted && !saveFailed) {
            LogUtils.e("VideoResultActivity", "保存未完成点击物理键Back弹出取消视频保存对话框");
            if (!saveCancelled) {
                showCancelSaveDialog();
            }
        } else {
            stopSaveService();
            if (returnToMain) {
                returnToMainActivity();
                LogUtils.e("TesterLog-Result Page", "点击物理键Back返回到首页");
            } else {
                returnToEditActivity(false);
                LogUtils.e("TesterLog-Result Page", "点击物理键Back返回到编辑页");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the banner only once saveResult is known, because showResultAd attaches it only
        // after a result has arrived.
        if (saveResult != -100) {
            releaseResources();
        }

        FootPrintManager.saveFootPrint(this, getClass().getSimpleName(), false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FootPrintManager.saveFootPrint(this, getClass().getSimpleName(), false);
    }

    @Override
    public final void onAdClicked(String link) {
        // Opens the ad link with a referrer that names this page as the source.
        ScreenUtils.openLinkWithReferrer(this, link, "&referrer=utm_source%3DExampleApp%26utm_medium%3Dvideo_result_page");
    }

    private void loadVideoInfo(boolean force) {
        // Reads from preferences when nothing is cached or force is set; otherwise the cached copy
        // is kept, so later preference changes are only seen with force.
        if (videoInfo == null || force) {
            videoInfo = PreferenceUtils.getExportInfo(this);
        }
    }

    /**
     * Loads the export info of the save before the service is asked to start it.
     */
    final void commitVideoResultInfo() {
        loadVideoInfo(false);
    }

    @Override
    protected final void setSaveEnabled(boolean enabled) {
        // Maps the base class's save toggle onto the share controls.
        setShareEnabled(enabled);
    }

    /**
     * How this page's save ended: 100 saved, 101 failed, 102 cancelled. It is kept apart from the
     * service's result ("saveResult"), which resolveSaveResult reads as a save result.
     */
    private void setSaveState(int state) {
        PreferenceUtils.getPreferences(this).edit().putInt("saveState", state).apply();
    }

    /**
     * True while a save handed to the service has not ended.
     */
    private boolean isSaving() {
        return PreferenceUtils.isSavingInProgress(this);
    }

    private void finishSaving() {
        // Clears the saving flag that isSaving and onStop read.
        PreferenceUtils.setSaveVideoFlag(this, false);
    }

    private void clearEditState() {
        // Resets stored editor state and empties the workspace; only returnToMainActivity calls
        // it.
        PreferenceUtils.resetState(this);
        new WorkspaceManager(this).clearWorkspace();
    }

    /**
     * The banner is let go while the page is in the background; onResume attaches it again.
     */
    private void releaseResources() {
        MoPubBannerManager.getInstance().detachBanner();
    }

    private void showPendingAd() {
        InterstitialAdManager.showAd(InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE);
    }

    private boolean tryShowAd() {
        // Returns whether the interstitial showed; updateSaveState keeps that in adShown.
        return InterstitialAdManager.showAd(InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE);
    }

    private void showResultAd() {
        // Attaches the shared banner to adsViewLayout only while ads are switched on.
        if (AdSwitchChecker.getInstance(this).isAdEnabled()) {
            MoPubBannerManager.getInstance().attachBanner(adsViewLayout);
        }
    }

    private void showRemoveAds() {
        try {
            // Adds RemoveAdsFragment over the full-screen layout once and puts it on the back
            // stack so Back pops it; commitAllowingStateLoss lets this run after state is saved,
            // and any error is only logged.
            if (!FragmentPresence.hasFragment(this, RemoveAdsFragment.class)) {
                Fragment fragment = Fragment.instantiate(this, RemoveAdsFragment.class.getName(), null);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.full_screen_layout, fragment, RemoveAdsFragment.class.getName())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Hands the crash log at filePath to LogService, as the home screen does.
     */
    private void uploadLog(String filePath) {
        Intent logService = new Intent(this, LogService.class);
        logService.putExtra("logFilePath", filePath);
        startService(logService);
    }

    @Override
    public final String getPageName() {
        return "VideoResultActivity";
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new VideoResultPresenter();
    }

    @Override
    protected final void returnToMainActivity() {
        // Clears the saving flag, editor state, graphic items and stored save state, then opens
        // MainActivity with CLEAR_TOP and the from-result-page extra, finishes this page and
        // releases the banner.
        LogUtils.e("BaseActivity", "return2MainActivity");
        finishSaving();
        clearEditState();

        GraphicItemManager.getInstance().clear();
        PreferenceUtils.clearSaveState(this);
        if (getClass().equals(MainActivity.class)) {
            LogUtils.e("BaseActivity", "Call return2MainActivity From MainActivity");
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, MainActivity.class);
            intent.putExtra("EXTRA_KEY_FROM_RESULT_PAGE", true);
            startActivity(intent);
            finish();

            System.gc();
            if (this instanceof BaseResultActivity) {
                releaseResources();
            }
        }
    }


    /**
     * Created without a Looper in onCreate, so it runs on the main thread; it holds the page only
     * weakly so pending messages do not keep a destroyed page alive, and messages that arrive
     * after collection are dropped.
     */
    public final static class ResultHandler extends Handler {
        public WeakReference<VideoResultActivity> activityRef;

        public ResultHandler(VideoResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message inputMessage) {
            VideoResultActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            LogUtils.e("VideoResultActivity", "VideoResult handleMessage:" + inputMessage.what + ", " + inputMessage.arg1 + ", " + inputMessage.arg2);
            switch (inputMessage.what) {
                // service state
                case 12289:
                    // For 12289, arg1 is a state and arg2 a progress value. State -1 while no save
                    // is flagged as running means the service has nothing to report: if no result
                    // is known and this launch did not start the save, the page shows a failure,
                    // and because updateSaveState receives -1 the code is 1, which opens the
                    // generic dialog.
                    LogUtils.e("VideoResultActivity", "MSG_VIDEO_PROCESS_SERVICE_STATE isSavingResumable=" + activity.isSavingResumable());
                    if (inputMessage.arg1 == -1 && !activity.isSavingResumable()) {
                        if (activity.saveResult == -100 && !activity.initialSaveStarted) {
                            //保存失败
                            activity.saveResult = -1;
                            activity.updateSaveState(inputMessage.arg1);
                            activity.setSaveEnabled(false);
                        }
                    } else if (activity.saveProgressView != null) {
                        activity.progress = inputMessage.arg2;
                        // Other states update the view: 0 shows an indeterminate bar with the
                        // first title, 1 a percentage and a restarted hang timer, and 2 an
                        // indeterminate bar with the third title; 0 and 1 are ignored after a
                        // cancel so the finishing text stays.
                        switch (inputMessage.arg1) {
                            case 0:
                                if (!activity.saveCancelled) {
                                    activity.saveProgressView.setIndeterminate(true);
                                    activity.saveCompleteView.setText(activity.getString(R.string.video_sharing_progress_title1));
                                }
                                break;
                            case 1:
                                if (!activity.saveCancelled) {
                                    if (activity.saveProgressView.isIndeterminate()) {
                                        activity.saveProgressView.setIndeterminate(false);
                                    }
                                    // For example, arg2 of 45 sets the bar to 45 and the text to
                                    // the second title followed by 45%.
                                    activity.saveProgressView.setProgress(inputMessage.arg2);
                                    LogUtils.e("VideoResultActivity", "progres=" + inputMessage.arg2);
                                    activity.cancelTimeout();
                                    activity.scheduleTimeout();
                                    activity.saveCompleteView.setText(activity.getString(R.string.video_sharing_progress_title2) + " " + Math.round(activity.saveProgressView.getProgress()) + "%");
                                }
                                break;
                            case 2:
                                activity.saveProgressView.setIndeterminate(true);
                                activity.saveCompleteView.setText(activity.getString(R.string.video_sharing_progress_title3));
                                break;
                        }
                    }
                    break;
                // save progress
                case 12290:
                    // 12290 carries the same arg1 states and arg2 progress as 12289 and updates
                    // the view the same way, with no -1 check.
                    if (activity.saveProgressView != null) {
                        activity.progress = inputMessage.arg2;
                        switch (inputMessage.arg1) {
                            case 0:
                                if (!activity.saveCancelled) {
                                    activity.saveProgressView.setIndeterminate(true);
                                    activity.saveCompleteView.setText(activity.getString(R.string.video_sharing_progress_title1));
                                }
                                break;
                            case 1:
                                if (!activity.saveCancelled) {
                                    if (activity.saveProgressView.isIndeterminate()) {
                                        activity.saveProgressView.setIndeterminate(false);
                                    }
                                    activity.saveProgressView.setProgress(inputMessage.arg2);
                                    LogUtils.e("VideoResultActivity", "progres=" + inputMessage.arg2);
                                    activity.cancelTimeout();
                                    activity.scheduleTimeout();
                                    activity.saveCompleteView.setText(activity.getString(R.string.video_sharing_progress_title2) + " " + Math.round(activity.saveProgressView.getProgress()) + "%");
                                }
                                break;
                            case 2:
                                activity.saveProgressView.setIndeterminate(true);
                                activity.saveCompleteView.setText(activity.getString(R.string.video_sharing_progress_title3));
                                break;
                        }
                    }
                    break;
                // save result
                case 12291:
                    // arg1 is the save result. A failure while round-up-8 is enabled triggers an
                    // automatic retry: the service stops, UseRound8 is switched off, width and
                    // height pass through roundDimension and are stored, the old result is
                    // removed, the retry and need-start flags are set, and the page restarts from
                    // its own intent.
                    activity.saveResult = inputMessage.arg1;
                    if (inputMessage.arg1 < 0 && PreferenceUtils.isRoundUp8Enabled(activity)) {
                        activity.stopSaveService();
                        PreferenceUtils.getPreferences(activity)
                                .edit()
                                .putBoolean("UseRound8", false)
                                .apply();
                        ExportInfo info = PreferenceUtils.getExportInfo(activity);
                        info.width = ScreenUtils.roundDimension(info.width);
                        info.height = ScreenUtils.roundDimension(info.height);
                        PreferenceUtils.setExportInfo(activity, info);
                        PreferenceUtils.getPreferences(activity)
                                .edit()
                                .remove("saveVideoResult")
                                .apply();
                        PreferenceUtils.setRoundUp8Retried(activity, true);
                        PreferenceUtils.setNeedStartSave(activity, true);
                        Intent intent = activity.getIntent();

                        // Resetting to -100 keeps this closing instance from acting as finished.
                        activity.saveResult = -100;
                        activity.finish();
                        activity.startActivity(intent);
                        Message query = Message.obtain(null, 8195);
                        query.replyTo = activity.replyMessenger;
                        activity.sendToService(query);
                    } else {
                        // Any other result is stored and handled first, then shown.
                        activity.handleSaveResult(inputMessage.arg1);
                        activity.updateSaveState(inputMessage.arg1);
                    }

                    // A crash log may have been written during the save, so an upload is tried
                    // after each result message.
                    activity.uploadCrashLog();


                    break;
                // switched to software encoding
                case 12296:
                    // Only shows a toast in debug mode; nothing else changes.
                    if (PreferenceUtils.isDebugMode(activity)) {
                        String msg = "Switch to software encode";
                        ScreenUtils.showToast(activity, msg);
                    }

                    break;
            }
        }
    }
}
