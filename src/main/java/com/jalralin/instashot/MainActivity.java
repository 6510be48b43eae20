/*
 * Home screen that routes launches into the editing screen. On create it resets editing defaults,
 * then takes one of several paths: it resumes a saved workspace, it handles a share or widget
 * launch, or it stays on the menu, where the action button passes storage and video-support checks
 * before opening the video gallery. Camera and picker results come back through onActivityResult,
 * which settles the media URI held in imageUri and hands it to startVideoEdit; that opens
 * VideoEditActivity and finishes this screen. imageUri is the state that ties a capture to its
 * result, and it is saved and restored with the instance state. Permission grants re-enter the
 * same paths by request code in onPermissionsGranted, and a weakly held handler collects the
 * one-off GPU test result.
 */
package com.jalralin.instashot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.appconfig.AppConfig;
import com.jalralin.appconfig.BannerAdHelper;
import com.jalralin.appconfig.CameraFileHelper;
import com.jalralin.appconfig.ErrorMessageUtils;
import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.PackageUtils;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.MainThreadUtils;
import com.jalralin.baseutils.utils.PathUtils;
import com.jalralin.baseutils.utils.StorageUtils;
import com.jalralin.graphicproc.filter.GpuFilterSupport;
import com.jalralin.graphicproc.filter.GpuTestView;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.crash.FootPrintManager;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.HardwareInfoHelper;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.RemoveAdsFragment;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.utils.FragmentPresence;
import com.jalralin.appconfig.Analytics;
import com.jalralin.instashot.service.LogService;
import com.jalralin.instashot.udpate.UpdateChecker;
import com.jalralin.instashot.videoengine.ExportInfo;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.instashot.widget.WidgetManager;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.jalralin.track.helper.TrackClipHelper;
import com.jalralin.workspace.WorkspaceManager;
import com.cc.promote.dialog.PromoteDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;
import pub.devrel.easypermissions.c_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hint view keyed "HasClickFirstEditHint". It is hidden when the remove-ads button or the
     * action button is tapped, and paused and resumed together with the activity.
     */
    private NewFeatureHintView firstEditHint;
    ImageView appWallButton;
    /**
     * Read in onResume to restart the app-wall flip animation, because onPause clears any
     * animation running on the button.
     */
    boolean needWallAnimation;
    /**
     * Time of the last back press that only showed the exit toast. onKeyDown compares the next
     * press against it using a 3000 ms window.
     */
    private long lastBackPressTime = 0;
    /**
     * State for the hidden debug toggle on the background image. A gap of more than 1500 ms since
     * lastDebugTapTime restarts debugTapCount at 1.
     */
    private long lastDebugTapTime = 0;
    private int debugTapCount = 0;
    /**
     * Last result of ErrorMessageUtils.checkVideoSupport. Only 1 lets the gallery open; -1, -2 and
     * -3 choose the dialog texts, and -1 is also the value before any check has run.
     */
    private int videoSupportState = -1;
    /**
     * Kept across recreation through the instance state. While it is true, the back key is
     * consumed without exiting.
     */
    private boolean hasPromoterAd = false;
    /**
     * Index into adIcons that nextAdIcon picked last, or -1 before the first pick.
     */
    private int lastAdIndex = -1;

    /**
     * Media URI in flight: the file prepared for a camera capture, or the item a picker or share
     * returned. onActivityResult reads and replaces it, startVideoEdit sends it on, and it is
     * saved under "IMAGE_PATH" so it outlives recreation of the activity.
     */
    private Uri imageUri;
    /**
     * Set in onCreate only when the layout inflated. The GPU test and the delayed app-wall icon
     * change both go through it.
     */
    private Handler handler;

    /**
     * Icons the app-wall button shows; nextAdIcon picks one of these five at random.
     */
    private static final int[] adIcons = new int[]{
            R.drawable.ic_main_ads,
            R.drawable.ic_main_ads1,
            R.drawable.ic_main_ads2,
            R.drawable.ic_main_ads3,
            R.drawable.ic_main_ads4
    };

    /**
     * Declared static so it keeps no implicit reference to the activity. The activity is reached
     * only through the weak reference, so a message still queued after the activity is collected
     * finds null and is dropped.
     */
    private static final class ActivityHandler extends Handler {

        private final WeakReference<MainActivity> activityRef;

        public ActivityHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            LogUtils.debug("MainActivity", "HandleMessage Activity=" + activity);
            if( activity != null) {
                switch (msg.what) {
                    case 8: {// GPU test finished
                        // msg.obj must be the GpuTestView that ran the test. A non-empty model
                        // name is stored under "gpuModel"; an empty or null one is not stored.
                        if (msg.obj != null) {
                            GpuTestView testView = (GpuTestView) msg.obj;
                            String gpuModel = testView.getGpuModel();
                            LogUtils.debug("MainActivity", "HandleMessage gpuModel=" + gpuModel);
                            if (gpuModel != null && !gpuModel.equals("")) {
                                PreferenceUtils.getPreferences(activity).edit().putString("gpuModel", gpuModel).apply();
                                LogUtils.debug("MainActivity", "HandleMessage set gpuModel");
                            }
                            // onCreate added the 1x1 test view to full_screen_layout, so it is
                            // removed from there once it reports. A failure to remove it is only
                            // logged.
                            ViewGroup btnLayout = (ViewGroup) activity.findViewById(R.id.full_screen_layout);
                            LogUtils.debug("MainActivity","HandleMessage btnLayout=" + btnLayout);
                            if( btnLayout != null) {
                                try {
                                    btnLayout.removeView(testView);
                                } catch (Exception ex) {
                                    LogUtils.debug("MainActivity", "HandleMessage removeView failed");
                                    ThrowableExtension.printStackTrace(ex);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.debug("MainActivity", "onCreate");

        boolean needReturnToMain = false;
        InstashotApplication.setAppContext(this);

        // If inflating the layout throws, the error is reported under the tag "fillInBannerAd" and
        // BannerAdHelper is shown. needReturnToMain then skips the rest of onCreate, which would
        // otherwise look up views that were never inflated.
        try {
            setContentView(R.layout.activity_main);//设置xml

        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            ReportUtils.reportError(this, "fillInBannerAd", ex, false);
            BannerAdHelper bannerAdHelper = new BannerAdHelper(MainActivity.this);
            bannerAdHelper.show();
            needReturnToMain = true;
        }
        if( !needReturnToMain) {
            // Created only after the layout inflated. The GPU test below gives this handler to the
            // test view, and onClick posts the icon swap through it.
            handler = new ActivityHandler(this);

            appWallButton = (ImageView) findViewById(R.id.btn_app_wall);
            // The flip task is queued on the button only when both the ad switch and AppConfig
            // allow ads.
            if( AdSwitchChecker.getInstance(this).isAdEnabled() && AppConfig.isAdAllowed(this)) {
                appWallButton.post(new FlipAnimationTask(this));
            }
            View fabMenu = findViewById(R.id.fab_action_menu);//按钮
            ImageView settingsButton = (ImageView) findViewById(R.id.btn_setting);//设置界面
            ImageView removeAdsBtn = (ImageView) findViewById(R.id.remove_ads_btn);//移除广告
            appWallButton.setOnClickListener(this);
            settingsButton.setOnClickListener(this);
            fabMenu.setOnClickListener(this);
            removeAdsBtn.setOnClickListener(this);

            firstEditHint = (NewFeatureHintView) findViewById(R.id.view_stub_main_first_edit_hint);
            firstEditHint.setKey("HasClickFirstEditHint");

            ImageView indexImg = (ImageView) findViewById(R.id.pic_index);
            // Decoding the background image can run out of memory; a solid color drawable then
            // takes its place so the screen still opens.
            try {
                indexImg.setImageResource(R.drawable.bg_main);
            } catch (OutOfMemoryError e) {
                indexImg.setImageDrawable(new ColorDrawable(0xff90a4ae));
            }

            // The hidden debug switch is only reachable when the suffix does not end with a digit
            String language = ScreenUtils.getDebugSuffix(this);
            if (language != null && language.length() > 1) {
                char lastChar = language.charAt(language.length() - 1);
                if (lastChar < '0' || lastChar > '9') {
                    indexImg.setOnClickListener(this);
                }
            }

            // True on a first creation and false on a recreation with saved state. onResume later
            // overwrites it, and the share and widget handlers set it to false.
            isFreshLaunch = savedInstanceState == null;

            boolean isFromShare = getIntent() != null && getIntent().getBooleanExtra("FromShare", false);
            boolean isFromResultPage = getIntent() != null && getIntent().getBooleanExtra("EXTRA_KEY_FROM_RESULT_PAGE", false);

            // Read before handleWidgetIntent runs, so this local value still names the widget
            // after handleLaunchSource removes the extra from the intent.
            String widgetProvider= getIntent() == null ? null : getIntent().getStringExtra("WidgetProvider");

            LogUtils.debug("", "fromShare=" + getIntent().getBooleanExtra("FromShare", false));

            // Widget launches are handled only on a first creation. If c_2.a returns true, the
            // widget intent is handled now. Otherwise the call with request code 128 matches the
            // case in onPermissionsGranted that calls handleWidgetIntent, and result stays true so
            // creation goes on.
            if (getIntent() != null && widgetProvider != null && savedInstanceState == null) {

                boolean result = true;
                String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

                if (c_2.a(this, perms)) {
                    result = handleWidgetIntent();
                } else {
                    c_2.a(this, 128, perms);
                }

                // false comes only from a missing SD card in handleWidgetIntent. Returning here
                // skips layout setup and every later step of onCreate.
                if (!result) {
                    return;
                }
            }
            initLayout();

            // Remove custom intensity, border color etc
            PreferenceUtils.setFilterIntensity(this, -1.0F);

            // These defaults are written before the share intent is handled below, so an editor
            // opened from a share starts from these values rather than from whatever was stored
            // before.
            PreferenceUtils.setBorderColor(this, -16777216);
            PreferenceUtils.setBorderWidth(this, 3);
            PreferenceUtils.setCornerRadius(this, 7);
            PreferenceUtils.setDefaultFilterName(this, null);

            PreferenceUtils.setDefaultTrack(this, null);

            // Clip, app-data, widget, track and graphic-item singletons are reloaded or released
            // on every creation that gets this far, recreations included.
            ClipManager.getInstance(this).loadClips();

            AppDataManager.getAppDataManager(this).initData();
            ClipManager.getInstance(this).setDefaultSpeed(1.0d);
            WidgetManager.getInstance().refresh();
            TrackClipHelper.getInstance().releaseResources();
            GraphicItemManager.getInstance().destroy();
            PreferenceUtils.setDefaultEffect(this, null);

            // Same pattern as the widget branch, with request code 127, which onPermissionsGranted
            // maps to handleShareIntent. handleShareIntent returns false when the share carries no
            // usable URI, and onCreate then stops here.
            if (isFromShare) {

                boolean result = true;
                String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

                if (c_2.a(this, perms)) {
                    result = handleShareIntent();
                } else {
                    c_2.a(this, 127, perms);
                }

                if (!result) {
                    return;
                }
            }

            boolean jumpToEdit = false;

            // A return from the result page clears any pending action and data, then ends
            // onCreate. The workspace check, cleanup thread, GPU test, dialogs and update check
            // below do not run.
            if (isFromResultPage) {
                PreferenceUtils.setPendingAction(this, -1);
                PreferenceUtils.clearPendingData(this, null);
                return;
            } else {
                // The workspace is inspected only when c_2.a returns true for the storage
                // permission string. Otherwise it is neither restored nor cleared on this launch.
                if (c_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    WorkspaceManager workspaceManager = new WorkspaceManager(this);
                    int status = workspaceManager.getStatus();

                    // A saved workspace is waiting to be restored
                    // (a shared video or a widget recording starts a new project instead).
                    if (status == 1 && !isFromShare && widgetProvider == null) {
                        jumpToEdit = true;

                        // Restoring hands over to VideoEditActivity with the restore flag and
                        // finishes this screen. jumpToEdit keeps the rest of onCreate from
                        // running.
                        Intent intent = new Intent(this, VideoEditActivity.class);
                        intent.putExtra("Key.From.Restore.Action", true);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any status other than 1, as well as a share or widget launch, discards
                        // the saved workspace.
                        workspaceManager.clearWorkspace();
                    }
                }
            }

            if (!jumpToEdit) {
                // If the widget's permission request is still pending, imageUri is null and this
                // call returns without doing anything. The camera then opens once the grant
                // reaches handleWidgetIntent.
                handleLaunchSource(isFromShare || widgetProvider != null);

                // The cleanup task runs on a new thread of its own, off the main thread.
                new Thread(new MainCleanupTask(this)).start();

                // A stored crash log path is handed to LogService once and then cleared, so a
                // later launch does not send it again.
                String logFilePath = PreferenceUtils.getPreferences(this).getString("Crash_Log_File", null);
                if (logFilePath != null) {
                    Intent logService = new Intent(this, LogService.class);
                    logService.putExtra("logFilePath", logFilePath);
                    startService(logService);
                    PreferenceUtils.getPreferences(this).edit().putString("Crash_Log_File", null).apply();
                }

                String gpuModel = PreferenceUtils.getGpuModel(this);
                // The GPU test runs only while no model is stored and the device passes the
                // filter-support, region and market checks.
                if (gpuModel.equals("") && GpuFilterSupport.isSupported(this) && !AppConfig.isRegionRestricted(this)   && !AppConfig.isMarketInstalled(this)) {
                    LogUtils.debug("MainActivity", "Start GPU Test");
                    GpuTestView testView = new GpuTestView(this);
                    ViewGroup btnLayout = (ViewGroup) findViewById(R.id.full_screen_layout);
                    // Sized 1x1 pixel so the test view adds no visible area to the layout.
                    // ActivityHandler case 8 later stores its result and removes it.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1, 1);
                    testView.setLayoutParams(lp);
                    testView.setVisibility(View.VISIBLE);
                    btnLayout.addView(testView);
                    LogUtils.debug("MainActivity", "Start GPU Test2");
                    testView.startTest(handler);
                }

                // The ShowWhatsNewTask is scheduled only on a plain launch, and only when
                // "WhatsNewShownVersion" is absent (read as -1) or negative.
                if (!isFromShare && !ActivityHolder.returnFromEdit && widgetProvider == null && PreferenceUtils.getPreferences(this).getInt("WhatsNewShownVersion", -1) < 0) {
                    scheduleWhatsNew();
                }

                if(PreferenceUtils.getLaunchCount(this)<=0) {
                    // When "FirstShowGDPRDialogState" reads true, the launch count is reset before
                    // the check below: to -1 if ScreenUtils.isGdprRequired returns true, otherwise
                    // to 0.
                    boolean show = PreferenceUtils.getPreferences(this).getBoolean("FirstShowGDPRDialogState", false);

                    if (show) {
                        PreferenceUtils.getPreferences(this).edit().putBoolean("FirstShowGDPRDialogState", true).apply();
                        if (ScreenUtils.isGdprRequired(this)) {
                            PreferenceUtils.setLaunchCount(this, -1);
                        } else {
                            PreferenceUtils.setLaunchCount(this, 0);
                        }
                    }
                    // Worked cases: a count of 0 shows the welcome dialog and stores 1, after
                    // which this whole block is skipped on later launches. A count of -1 stores 0
                    // and shows nothing this time.
                    boolean needShowGDPRDialog = false;
                    if(PreferenceUtils.getLaunchCount(this)==0) {
                        needShowGDPRDialog = true;
                        PreferenceUtils.setLaunchCount(this, 1);
                    } else {
                        PreferenceUtils.setLaunchCount(this, PreferenceUtils.getLaunchCount(this) + 1);
                        needShowGDPRDialog = false;
                    }

                    if (needShowGDPRDialog) {
                        PromoteDialog
                                .getInstance()
                                .show(MainActivity.this,
                                        "Welcome to Video Cut",
                                        getResources().getColor(R.color.gdpr_dialog_accentColor),
                                        new GdprAgreeListener(MainActivity.this));
                    }
                }

                ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

                // The update check runs only on a plain launch. "ULC" is advanced only while it is
                // between 1 and 5: 3 becomes 4, 5 becomes 6, and 0 or 6 stay as they are.
                // checkUpdate is called in every case.
                if (!isFromShare && !ActivityHolder.returnFromEdit) {
                    LogUtils.debug("MMMM", "debug:checkUpdate");

                    UpdateChecker updateChecker = new UpdateChecker();

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    int later_count = sharedPreferences.getInt("ULC", 0); //更新稍后计数,如果找不到ULC，返回0

                    LogUtils.debug("MMMM", "debug:updateLaterCountlater_count-" + later_count);

                    if(later_count >0 && later_count<6){ //大于0 小于6
                        later_count++;
                        LogUtils.debug("MMMM", "debug:updateLaterCountlater_count-" + later_count);
                        sharedPreferences.edit().putInt("ULC",later_count).apply();
                    }

                    updateChecker.checkUpdate(this);
                }

                // Export info and the watermark flag are reset on each creation that reaches this
                // point, including one that has already handed a share to the editor.
                PreferenceUtils.setExportInfo(this, (ExportInfo) null);

                PreferenceUtils.getPreferences(this).edit().putBoolean("hasRemoveWatermark", false).apply();
            }
        }
    }

    /**
     * Settles imageUri after a camera capture. The file prepared before the capture (imageUri
     * itself) wins when it has content; it is then passed through CameraFileHelper.getMp4File, for
     * photos and videos alike. Otherwise the URI the camera returned is resolved to a path (camera
     * lookup for images, gallery lookup for videos) and adopted only if that file is non-empty. If
     * neither file has content, imageUri is left unchanged.
     */
    private void resolveCapturedUri(Uri uriFromCamera, boolean isImage) {
        String filePath = ScreenUtils.getFilePath(imageUri);
        if (FileSizeUtils.getFileSize(filePath) > 0) {
            imageUri = CameraFileHelper.getMp4File(this, ".mp4", imageUri);
        } else {
            LogUtils.debug("MainActivity", "empty file:" + filePath);
            if (uriFromCamera == null) {
                LogUtils.debug("MainActivity", "uriFromCamera is null");
            } else {
                String filePathFromCamera;
                if (isImage) {
                    filePathFromCamera = ScreenUtils.getPathFromCamera(this, uriFromCamera);
                } else {
                    filePathFromCamera = ScreenUtils.getPathFromGallery(this, uriFromCamera);
                }

                LogUtils.debug("MainActivity", "get file path " + filePathFromCamera + " from uri " + uriFromCamera);

                if (filePathFromCamera != null) {
                    if (FileSizeUtils.getFileSize(filePathFromCamera) > 0) {
                        imageUri = ScreenUtils.toUri(filePathFromCamera);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        LogUtils.debug("TAG", "onActivityResult start");
        ReportUtils.appendLog("Main:onActivityResult:" + requestCode + ",resultCode=" + resultCode);

        // Starts as an image request, is narrowed by the request code, and is then overridden by
        // the media type actually found.
        boolean isImageRequest = true;

        // A picker returned OK but without any data
        if ((requestCode == 5 || requestCode == 7)
                && resultCode == Activity.RESULT_OK && data == null) {
            if (requestCode != 5) {
                isImageRequest = false;
            }
            Toast.makeText(getApplicationContext(), getResources().getString(isImageRequest ? R.string.open_image_failed_hint : R.string.open_video_failed_hint),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The path lookup goes through PathUtils. Any exception there or from delete is only
            // logged, and the result is still passed to the superclass.
            if (resultCode != Activity.RESULT_OK) {
                if (imageUri != null && // 如果用户取消选择媒体文件，删除空文件
                        (4 == requestCode || 6 == requestCode)) {
                    try {
                        String path = PathUtils.getPath(this, imageUri);
                        if (path != null) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                String langPair;
                // Each case records where the media came from in ActivityHolder.orgFileSource,
                // which onResume reads after a return from the editor. langPair is only a label
                // for the log line below.
                switch (requestCode) {
                    case 5:
                        langPair = "SelectPhoto";

                        imageUri = data == null ? null : data.getData();
                        ActivityHolder.orgFileSource = ActivityHolder.FileSource.PhotoFromGallery;

                        if( imageUri != null) {
                            try {
                                // Read access is granted to this app's own package. For a picked
                                // photo, a failed grant sends the URI through fixGooglePhotoUri,
                                // which may turn it into null and so lead to the failure toast
                                // below.
                                grantUriPermission(PackageUtils.getPackageName(), imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                                imageUri = fixGooglePhotoUri(imageUri);
                            }
                        }

                        break;

                    case 7:
                        isImageRequest = false;
                        langPair = "SelectVideo";
                        imageUri = data == null ? null : data.getData();
                        ActivityHolder.orgFileSource = ActivityHolder.FileSource.VideoFromGallery;

                        if( imageUri != null) {
                            try {
                                // For videos a failed grant is only logged, and the original URI
                                // is kept.
                                grantUriPermission(PackageUtils.getPackageName(), imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                        }

                        break;
                    case 4:
                        langPair = "TakePhoto";
                        // The URI in the result data matters only when the prepared capture file
                        // is empty; resolveCapturedUri then uses it as the fallback.
                        resolveCapturedUri(data == null ? null : data.getData(), true);

                        ActivityHolder.orgFileSource = ActivityHolder.FileSource.PhotoFromCamera;
                        break;

                    case 6:
                        isImageRequest = false;
                        langPair = "TakeVideo";
                        resolveCapturedUri(data == null ? null : data.getData(), false);

                        ActivityHolder.orgFileSource = ActivityHolder.FileSource.VideoFromCamera;
                        break;

                    default:
                        // Unknown request codes leave imageUri as it was, so any URI held before
                        // still reaches the media-type check.
                        langPair = "Unknown";
                        isImageRequest = false;
                        break;
                }

                // 0 means image, 1 means video; any other type keeps the request's guess
                int mediaType = ScreenUtils.getMediaType(this, imageUri);
                if( mediaType == 0) {
                    isImageRequest = true;
                } else if( mediaType == 1) {
                    isImageRequest = false;
                }

                LogUtils.debug("TesterLog-Select Media", "校验选中的媒体文件：" + (isImageRequest ? "图片" : "视频"));

                LogUtils.debug("MainActivity", "onActivityResult source=" + langPair);

                // A capture result is announced with the save path and scanned into the media
                // store before the editor opens. super.onActivityResult is called only on this
                // path and on the non-OK path above; the other failure cases just show a toast.
                if (imageUri != null) {
                    if (4 == requestCode || 6 == requestCode) {
                        ScreenUtils.showToast(this, getString(R.string.save_success_hint) + PreferenceUtils.getSavePath(this));
                        ScreenUtils.scanMediaFile(this, imageUri);
                    }

                    startVideoEdit(imageUri, isImageRequest);

                    LogUtils.debug("", "GlobalData.orgFileSource=" + ActivityHolder.orgFileSource);


                    super.onActivityResult(requestCode, resultCode, data);
                    LogUtils.debug("TAG", "onActivityResult finished");
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(isImageRequest ? R.string.open_image_failed_hint : R.string.open_video_failed_hint),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each start is reported as a page view named "MainActivity".
        Analytics.trackPage("MainActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flip is restarted here because onPause clears the button's animation.
        if (needWallAnimation) {
            flipAnimate(appWallButton);
        }

        if (firstEditHint != null) {
            firstEditHint.resume();
        }

        LogUtils.debug("MainActivity", "onResume");

        // A return from the editor reopens the source screen. That does not happen when ads are
        // removed or no source was recorded, since both cases clear returnFromEdit first.
        if (PreferenceUtils.isAdRemoved(this)) {
            ActivityHolder.returnFromEdit = false;
        }

        if (ActivityHolder.orgFileSource == null || ActivityHolder.orgFileSource == ActivityHolder.FileSource.None) {
            ActivityHolder.returnFromEdit = false;
        }

        if (ActivityHolder.returnFromEdit) {
            // A camera video only gets a fresh capture URI in imageUri here, without the camera
            // being started. A gallery video reopens the shot gallery, which also finishes this
            // screen. Other sources pass through the switch without any action.
            switch (ActivityHolder.orgFileSource) {
                case VideoFromCamera:
                    LogUtils.debug("TesterLog-Select Video", "编辑页回退到拍摄视频界面");
                    imageUri = CameraFileHelper.getCameraUri(this);
                    break;

                case VideoFromGallery:
                    LogUtils.debug("TesterLog-Select Video", "编辑页回退到视频媒体库界面");
                    openShotGallery();
                    break;
            }
            isFreshLaunch = false;
        } else {
            isFreshLaunch = true;
        }
        // Cleared unconditionally, so the reopen happens at most once per return from the editor.
        ActivityHolder.returnFromEdit = false;

        // removeAdsHelper may be null. When it reports that ads should not show, the app-wall
        // button, the remove-ads button and the pro image are hidden; nothing here makes them
        // visible again.
        if (removeAdsHelper != null && !removeAdsHelper.shouldShowAds()) {
            ImageView btnAppWall = (ImageView) findViewById(R.id.btn_app_wall);
            if( btnAppWall != null) {
                btnAppWall.setVisibility(View.GONE);
            }

            ViewUtils.setViewVisible(findViewById(R.id.remove_ads_btn), false);
            ViewUtils.setViewVisible(findViewById(R.id.pro_img), false);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown; the menu key is handled in
        // onKeyDown instead.
        return false;
    }



    @Override
    protected void onRestoreInstanceState(Bundle myBundle) {
        super.onRestoreInstanceState(myBundle);
        // Restores what onSaveInstanceState wrote. imageUri is taken from the bundle only while it
        // is still null, so a URI already set in this instance is not replaced. A path that fails
        // to parse is logged and ignored.
        hasPromoterAd = myBundle.getBoolean("mHasPromoterAd", false);

        if(imageUri == null) {
            String path = myBundle.getString("IMAGE_PATH");
            if( path != null) {
                try {
                    imageUri = Uri.parse(path);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saved so a recreated activity can still find the prepared capture file when
        // onActivityResult arrives for request 4 or 6.
        if( imageUri != null) {
            outState.putString("IMAGE_PATH", imageUri.toString());
        }


        outState.putBoolean("mHasPromoterAd", hasPromoterAd);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only URIs starting with the photos content provider prefix tested here are rewritten. One
     * that ScreenUtils.isLocalFile rejects is replaced by the path from
     * ScreenUtils.resolveGooglePhotoPath, and one it accepts becomes null. Any other URI is
     * returned unchanged, and callers treat null as failure.
     */
    private static Uri fixGooglePhotoUri(Uri mediaUri) {
        if( mediaUri.toString().startsWith("content://com.google.android.apps.photos.contentprovider") ) {
            if( !ScreenUtils.isLocalFile(mediaUri)) {
                mediaUri = Uri.parse(ScreenUtils.resolveGooglePhotoPath(mediaUri.toString()));
            } else {
                mediaUri = null;
            }
        }

        LogUtils.debug("TesterLog-Select Photo", "是GooglePhoto的图片文件：" + ( mediaUri != null ? mediaUri.toString() : "路径获取失败"));
        return mediaUri;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.debug("MainActivity", "keyCode=" + keyCode);
        // Back is handled in priority order. First the what's-new fragment closes through
        // openMainWithReveal. Next the remove-ads fragment is popped. Then a promoter ad flag
        // swallows the press. Only after these does the double-press exit apply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if( FragmentPresence.isFragmentShown(this, WhatNewsFragment.class)) {
                    WhatNewsFragment fragment = (WhatNewsFragment) FragmentFactory.findFragment(this, WhatNewsFragment.class);
                    if (fragment != null) {
                        fragment.openMainWithReveal();
                        return true;
                    }
                }

                if( FragmentPresence.isFragmentShown(this, RemoveAdsFragment.class)) {
                    FragmentFactory.popFragment(this, RemoveAdsFragment.class);
                    return true;
                }

                if( hasPromoterAd ) {
                    return true;
                }
                // A second back press within 3 seconds exits the app
                if( System.currentTimeMillis() - lastBackPressTime < 3000 ) {
                    // Worked example: a press at 0 ms shows the toast and records the time. A
                    // press at 2500 ms then exits, while one at 3500 ms only shows the toast
                    // again. Exiting finishes every activity of the task, clears the footprint and
                    // kills the process.
                    try {
                        LogUtils.debug("MainActivity", "showExitDialog killProcess=" + android.os.Process.myPid());
                        ActivityCompat.finishAffinity(this);

                        FootPrintManager.clearFootPrint(this);
                        android.os.Process.killProcess(android.os.Process.myPid());//杀死当前的进程，释放所有的资源。
                    } catch(Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(getApplicationContext(),
                            R.string.exit_tip, Toast.LENGTH_SHORT).show();
                }
                return true;
            } catch(Exception ex) {
                // If anything in the back handling throws, the app exits the same way, without the
                // double-press check.
                ThrowableExtension.printStackTrace(ex);
                try {
                    ActivityCompat.finishAffinity(this);
                    LogUtils.debug("MainActivity", "onKeyDown killProcess=" + android.os.Process.myPid());
                    FootPrintManager.clearFootPrint(this);
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch(Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            openSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Settings replaces this screen: the activity finishes after a successful start. If the start
     * throws, the error is logged and this screen stays.
     */
    private void openSettings() {
        Intent i = new Intent();
        i.setClass(this, SettingActivity.class);
        try {
            startActivity(i);
            finish();
        } catch (Exception ex) {
            LogUtils.printError("MainActivity", "SettingActivity not found Exception", ex);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Worked example: taps 1 s apart count 1, 2, and so on, and the tenth toggles debug
            // mode; a pause of more than 1500 ms starts the count again at 1. The suffix is
            // checked again at the tenth tap. A null or one-character suffix returns there without
            // resetting the count.
            case R.id.pic_index:
                // Ten quick taps toggle the debug mode
                if( System.currentTimeMillis() - lastDebugTapTime > 1500 ) {
                    lastDebugTapTime = System.currentTimeMillis();
                    debugTapCount = 1;
                } else {
                    debugTapCount++;
                    lastDebugTapTime = System.currentTimeMillis();
                    if( debugTapCount >= 10 ) {
                        String language = ScreenUtils.getDebugSuffix(this);
                        if (language == null || language.length() <= 1) {
                            return;
                        }

                        char lastChar = language.charAt(language.length() - 1);
                        if (lastChar < '0' || lastChar > '9') {
                            debugTapCount = 0;
                            lastDebugTapTime = 0;

                            // Turning debug mode on also schedules ShowWhatsNewTask. The new state
                            // is stored under "debugMode", and LogUtils is switched to match it.
                            boolean debugMode = !PreferenceUtils.isDebugMode(this);
                            if (debugMode) {
                                scheduleWhatsNew();
                                Toast.makeText(this, "Turn on debug mode", Toast.LENGTH_SHORT).show();
                                LogUtils.setDebug(true);
                            } else {
                                Toast.makeText(this, "Turn off debug mode", Toast.LENGTH_SHORT).show();
                                LogUtils.setDebug(false);
                            }

                            PreferenceUtils.getPreferences(this).edit().putBoolean("debugMode", debugMode).apply();
                        }
                    }
                }
                break;
            case R.id.remove_ads_btn:
                firstEditHint.hide();
                try {
                    // The fragment is added at most once, on the back stack, over
                    // full_screen_layout. commitAllowingStateLoss lets the commit go through even
                    // after the state was saved, but then the transaction is not kept in that
                    // saved state.
                    if( !FragmentPresence.hasFragment(this, RemoveAdsFragment.class)) {
                        Fragment fragment = Fragment.instantiate(this, RemoveAdsFragment.class.getName(), null);
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.top_in, R.anim.top_out, R.anim.top_in, R.anim.top_out)
                                .add(R.id.full_screen_layout, fragment, RemoveAdsFragment.class.getName())
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }


                LogUtils.debug("TesterLog-Setting", "点击首页进入Remove Ads页面");
                break;
            case R.id.btn_setting:
                openSettings();
                LogUtils.debug("TesterLog-Setting", "点击首页进入Setting页面");
                break;
            case R.id.btn_app_wall:
                // The icon swap is posted 500 ms after the ad activity is started, through the
                // handler created in onCreate.
                startActivity(new Intent(this, FunnyAdActivity.class));

                handler.postDelayed(() -> appWallButton.setImageResource(nextAdIcon()), 500);

                Analytics.trackPage("AppWall");


                LogUtils.debug("TesterLog-Ad", "点击首页礼物盒");
                break;
            case R.id.fab_action_menu:
                firstEditHint.hide();

                // Either c_2.a call returning true leads to checkVideoAndPick. Otherwise the call
                // with request code 123 matches the case in onPermissionsGranted that also calls
                // checkVideoAndPick.
                if (!c_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                    if (c_2.a(this, perms)) {
                        firstEditHint.hide();
                        checkVideoAndPick();
                        LogUtils.debug("MainActivity", "AfterPermissionGranted");
                    }else {
                        c_2.a(this, 123, perms);
                    }
                } else {
                    checkVideoAndPick();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when the share carries a usable URI and the editor has been started. A
     * share with "isUriSupported" false passes a non-empty "reportMsg" with "subjectMsg" to
     * ScreenUtils.sendReport and returns false, which ends onCreate. The pending action and data
     * are cleared first in every case.
     */
    private boolean handleShareIntent() {
        PreferenceUtils.setPendingAction(this, -1);
        PreferenceUtils.clearPendingData(this, null);

        boolean isUriSupported = getIntent().getBooleanExtra("isUriSupported", false);
        String reportMsg = getIntent().getStringExtra("reportMsg");
        String subjectMsg = getIntent().getStringExtra("subjectMsg");

        if (!isUriSupported) {
            if (reportMsg != null && reportMsg.length() > 0) {
                ScreenUtils.sendReport(this, reportMsg, subjectMsg);
            }
        } else {
            isFreshLaunch = false;
            String filePath = getIntent().getStringExtra("filePath");
            imageUri = Uri.parse(filePath);
            // Media type 0 marks an image; any other value is treated as video.
            boolean requestImage = ScreenUtils.getMediaType(this, imageUri) == 0;

            // A failed grant ends the share only for images, and only when fixGooglePhotoUri
            // returns null. Videos keep their URI.
            try {
                grantUriPermission(getPackageName(), imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);

                if( requestImage) {
                    imageUri = fixGooglePhotoUri(imageUri);
                    if (imageUri == null) {
                        return false;
                    }
                }
            }

            LogUtils.debug("MainActivity", "share path=" + filePath);
            LogUtils.debug("TesterLog-Select Media", "从分享入口进入媒体编辑页面：" + (requestImage ? "图片" : "视频"));
            startVideoEdit(imageUri, requestImage);

            return true;
        }
        return false;
    }
    //先校验再进入图库
    private void checkVideoAndPick() {
        LogUtils.debug("TesterLog-Select Video", "点击进入图库选择视频");

        // Checks run in order, and each failure stops here: the SD card must be mounted,
        // ScreenUtils.hasWritableSavePath must pass, and video support must be 1. Only then does
        // the gallery open.
        if (!StorageUtils.isSdCardMounted()) {
            ScreenUtils.showToast(this, getString(R.string.sd_card_not_mounted_hint));
            LogUtils.debug("TesterLog-Select Video", "SD卡没有挂载！");
            return;
        }

        if( !ScreenUtils.hasWritableSavePath(this)) {
            LogUtils.debug("TesterLog-Select Video", "校验保存路径失败！");
            return;
        }

        videoSupportState = ErrorMessageUtils.checkVideoSupport();
        LogUtils.debug("MainActivity", "isVideoSupportedTest=" + videoSupportState);
        if( videoSupportState != 1) { // 不支持视频功能
            // The dialog body is the detail string formatted with a reason: -1 gets the first
            // title and reason, -2 and -3 get the second. Any other value except 1 keeps the
            // layout's title and the unformatted detail text.
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.video_not_support_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();

            TextView tvTitle = (TextView) dialog.findViewById(R.id.video_not_support_title);

            TextView textView = (TextView) dialog.findViewById(R.id.video_not_support_tv);
            String textString = getResources().getString(R.string.video_not_support_detail2);
            if( videoSupportState == -1) {
                tvTitle.setText(R.string.video_not_support_title_one);
                textString = String.format( textString, getResources().getString(R.string.video_not_support_reasons_one) );
            } else if( videoSupportState == -2 || videoSupportState == -3) {
                tvTitle.setText(R.string.video_not_support_title_two);
                textString = String.format( textString, getResources().getString(R.string.video_not_support_reasons_two) );
            }

            textView.setText(textString);
            View btnOk = dialog.findViewById(R.id.video_not_support_btn_ok);
            btnOk.setOnClickListener( new DialogDismissListener(this, dialog));
            LogUtils.debug("TesterLog-Select Video", "不支持视频功能");
        } else {
            openShotGallery();
        }
    }

    @Override
    public final void onPermissionsGranted(final int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        LogUtils.debug("MainActivity", "onPermissionsGranted");

        // 123 comes from the action button, 127 from a share launch and 128 from a widget launch;
        // 124 leads to the same gallery path as 123. The return values of the two intent handlers
        // are ignored here, so a failed share just leaves this screen open.
        switch (requestCode) {
            case 123:
                checkVideoAndPick();
                break;

            case 124:
                checkVideoAndPick();
                break;

            case 127:
                handleShareIntent();
                break;

            case 128:
                handleWidgetIntent();
                break;
        }
    }
    @Override
    public final void onPermissionsDenied(final int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        // A permission is permanently denied when no rationale would be shown for it
        boolean permanentlyDenied = false;

        // One permission without a rationale is enough: the loop stops there, and
        // FragmentFactory.showRatingDialog is called once afterwards.
        for (String perm : perms) {
            boolean shouldShowRationale;
            if (this instanceof Activity) {
                shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) this, perm);
            } else if ((Object) this instanceof Fragment) {
                shouldShowRationale = ((Fragment) (Object) this).shouldShowRequestPermissionRationale(perm);
            } else {
                if (!((Object) this instanceof android.app.Fragment)) {
                    throw new IllegalArgumentException("Object was neither an Activity nor a Fragment.");
                }
                if (Build.VERSION.SDK_INT < 23) {
                    throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
                }
                shouldShowRationale = ((android.app.Fragment) (Object) this).shouldShowRequestPermissionRationale(perm);
            }
            if (!shouldShowRationale) {
                permanentlyDenied = true;
                break;
            }
        }

        if (permanentlyDenied) {
            FragmentFactory.showRatingDialog(this);
        }
    }
    @Override
    public void onPause() {
        LogUtils.debug("MainActivity", "onPause");
        super.onPause();
        // Stops the flip animation started by flipAnimate; onResume starts it again when
        // needWallAnimation is set. A footprint is then saved with this class's simple name and
        // the flag false.
        if( appWallButton != null) {
            appWallButton.clearAnimation();
        }
        if (firstEditHint != null) {
            firstEditHint.pause();
        }
        FootPrintManager.saveFootPrint(this, getClass().getSimpleName(), false);
    }

    /**
     * Prepares imageUri for a widget capture and opens the camera through handleLaunchSource.
     * "photo" gets a new photo file from CameraFileHelper and "video" gets a camera URI. Either
     * one needs a mounted SD card; without it the method shows a toast and returns false. Any
     * other provider value leaves imageUri as it was. It is also reached from onPermissionsGranted
     * with code 128, where its result is ignored.
     */
    private boolean handleWidgetIntent() {
        isFreshLaunch = false;
        String widgetProvider= getIntent() == null ? null : getIntent().getStringExtra("WidgetProvider");

        if (TextUtils.equals(widgetProvider, "photo")) {
            if (!StorageUtils.isSdCardMounted()) {
                ScreenUtils.showToast(this, getString(R.string.sd_card_not_mounted_hint));
                return false;
            }

            LogUtils.debug("TesterLog-Select Photo", "从手机快捷Widget进入拍摄图片界面");
            File photoFile = CameraFileHelper.getPhotoCameraFile(this);

            // A null photo file leaves imageUri null, and handleLaunchSource then starts nothing.
            imageUri = photoFile != null ? ScreenUtils.toUri(photoFile.getAbsolutePath()) : null;
        } else if (TextUtils.equals(widgetProvider, "video")) {
            if (!StorageUtils.isSdCardMounted()) {
                ScreenUtils.showToast(this, getString(R.string.sd_card_not_mounted_hint));
                return false;
            }

            LogUtils.debug("TesterLog-Select Video", "从手机快捷Widget进入拍摄视频界面");
            imageUri = CameraFileHelper.getCameraUri(this);
        }

        handleLaunchSource(true);
        return true;
    }

    /**
     * The app wall starts with one of its icons picked at random.
     */
    private void initLayout() {
        appWallButton.setImageResource(nextAdIcon());
    }

    /**
     * A launch from the widget opens the camera on the file made for the capture (request 4 for a
     * photo, 6 for a video). The widget extra is then taken off the intent, so the later call in
     * onCreate does not open the camera again. Other launches start nothing here.
     */
    private void handleLaunchSource(boolean fromOutside) {
        String widgetProvider = getIntent() == null ? null : getIntent().getStringExtra("WidgetProvider");
        if (!fromOutside || widgetProvider == null || imageUri == null) {
            return;
        }
        getIntent().removeExtra("WidgetProvider");
        boolean isPhoto = TextUtils.equals(widgetProvider, "photo");
        Intent capture = new Intent(isPhoto ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            // CameraFileHelper.putOutput attaches imageUri as the capture target before the camera
            // starts. A failed start is only logged, and imageUri stays set.
            CameraFileHelper.putOutput(this, capture, imageUri);
            startActivityForResult(capture, isPhoto ? 4 : 6);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * ShowWhatsNewTask runs 500 ms later through MainThreadUtils.
     */
    private void scheduleWhatsNew() {
        MainThreadUtils.postDelayed(new ShowWhatsNewTask(this), 500);
    }




    /**
     * Needs imageUri to be non-null, because "EXTRA_KEY_FILE_PATH" is read from the field rather
     * than from the parameter. Each caller in this file passes imageUri itself, so both extras,
     * and the one-element "Key.File.Paths" list, carry the same string. The activity finishes
     * right after the editor starts, and the event is logged afterwards as an image or a video
     * edit.
     */
    private void startVideoEdit(Uri pendingImageUri, boolean isImageRequest) {
        // The editor reloads the saved clips, and the clip strip shows what it was last given:
        // both start empty, so the new project holds just this file.
        new WorkspaceManager(this).clearWorkspace();
        WidgetManager.getInstance().refresh();

        Intent intent = new Intent();
        intent.putExtra("filePath", pendingImageUri.toString());
        intent.putExtra("EXTRA_KEY_FILE_PATH", imageUri.toString());

        ArrayList<String> filePathList = new ArrayList<>(1);
        filePathList.add(pendingImageUri.toString());
        intent.putStringArrayListExtra("Key.File.Paths", filePathList);

        // Marks the editor launch as coming from this screen before the editor starts.
        HardwareInfoHelper.setLaunchedFromMain(this, true);

        intent.setClass(this, VideoEditActivity.class);
        startActivity(intent);
        finish();

        if (isImageRequest) {
            Analytics.trackEvent("MainToImageEdit");
        } else {
            Analytics.trackEvent("MainToVideoEdit");
        }
    }

    private void openShotGallery()  {
        String type = "";
        try {
            Intent pickVideo = new Intent(this, VideoGalleryActivity.class);
            pickVideo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            type = "video";
            LogUtils.debug("TesterLog-Select Media", "使用Shot图库选择媒体文件：" + type);
            pickVideo.setType("video/*");

            startActivity(pickVideo);
            finish();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            LogUtils.debug("MainActivity", ScreenUtils.getStackTrace(e));
            LogUtils.debug("TesterLog-Select Media", "失败：使用Shot图库选择媒体文件-" + type);
        }
    }

    /**
     * Mirrors the button horizontally around its centre. The first animation scales x from 1 to -1
     * over 1000 ms, and the second scales it from -1 back to 1. fillAfter holds each end state,
     * and each animation's listener gets the button and the opposite animation. Nothing starts
     * unless the button is non-null and visible.
     */
    public static void flipAnimate(ImageView shareButton) {
        if (shareButton != null && shareButton.getVisibility() == View.VISIBLE) {
            Animation fromAnimation = new ScaleAnimation(1, -1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            fromAnimation.setDuration(1000);
            fromAnimation.setFillAfter(true);
            final Animation toAnimation = new ScaleAnimation(-1, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            toAnimation.setDuration(1000);
            toAnimation.setFillAfter(true);

            fromAnimation.setAnimationListener(new AnimationLoopListener(shareButton, toAnimation));
            toAnimation.setAnimationListener(new DelayedAnimationLoopListener(shareButton, fromAnimation));

            shareButton.startAnimation(fromAnimation);
        }
    }

    /**
     * Picks one of the five icons uniformly at random, with a new Random on each call, and stores
     * its index in lastAdIndex. The loop body runs at most once, so consecutive calls may return
     * the same icon.
     */
    final int nextAdIcon() {
        int index = new Random().nextInt(adIcons.length);
        while (lastAdIndex != index) {
            lastAdIndex = index;
        }
        return adIcons[index];
    }
}
