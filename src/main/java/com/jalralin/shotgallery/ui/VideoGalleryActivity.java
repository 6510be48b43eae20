/*
 * Lets the user pick videos or images to edit, in a mode fixed from the launching intent's type. A
 * multi-select group view drives selection and calls back here; each chosen uri goes to the
 * presenter's loadVideo, while a preview fragment is shown once behind a full-screen mask. Uris
 * from the system picker or the camera return through onActivityResult and join the same load
 * path. When import finishes, the activity either posts the filter id and finishes for its caller
 * or opens the edit screen. The previewShown flag, the mask's visibility and the preview
 * fragment's presence are kept in step.
 */
package com.jalralin.shotgallery.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.CameraFileHelper;
import com.jalralin.appconfig.ErrorMessageUtils;
import com.jalralin.appconfig.FeedbackUtils;
import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.GalleryIntentFactory;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.StatisticsUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.ArgsBuilder;
import com.jalralin.baseutils.utils.AssetUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.NullMarker;
import com.jalralin.data.OpenMarker;
import com.jalralin.data.ResetMarker;
import com.jalralin.data.ValueParam;
import com.jalralin.data.VoidMarker;
import com.jalralin.instashot.BaseMvpActivity;
import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.VideoEditActivity;
import com.jalralin.instashot.callback.GalleryCallback;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.HardwareInfoHelper;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.utils.FragmentPresence;
import com.jalralin.instashot.fragment.video.VideoGalleryPreviewFragment;
import com.jalralin.appconfig.Analytics;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.presenter2.VideoGalleryPresenter;
import com.jalralin.mvp.view.GalleryView;
import com.jalralin.shotgallery.loader.GalleryGlobals;
import com.video.nin.cut.face.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class VideoGalleryActivity extends BaseMvpActivity implements
    GalleryCallback, GalleryView {
  /**
   * Uri of the last picked file or of the camera output target; set in onEvent(ResetMarker) before
   * capture, read back in onActivityResult, and saved under "IMAGE_PATH" across recreation.
   */
  private Uri selectedUri;
  private String mimeType;
  /**
   * Guards against adding the preview fragment twice; set when it is added, cleared when it is
   * popped or when import fails.
   */
  private boolean previewShown;
  /**
   * Full-screen overlay shown together with the preview fragment; taps on it go through
   * hidePreviewMask.
   */
  private View fullMaskView;
  /**
   * Package-private so ShowUriRunnable can reach it from the posted runnable.
   */
  GalleryVideoMultiSelectGroupView selectGroupView;
  /**
   * Last status from ErrorMessageUtils; any value other than 1 shows the warning dialog before a
   * camera capture.
   */
  private int storageStatus;

  @Override
  protected final BasePresenter createPresenter(Object view) {
    GalleryView galleryView = (GalleryView) view;
    return new VideoGalleryPresenter(galleryView);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (TextUtils.equals("image/*", getIntent().getType())) {
      this.mimeType = "image/*";
      GalleryGlobals.GalleryFlags.videoMode = false;
    } else {
      this.mimeType = "video/*";
      GalleryGlobals.GalleryFlags.videoMode = true;
    }
    super.onCreate(savedInstanceState);
    // Only a fresh launch that was not started for a result resets the selected folder to
    // "/Recent"; recreations and result launches keep the last folder.
    if (savedInstanceState == null && !(isFromResultActivity())) {
      PreferenceUtils.setSelectedDirectory(this, "/Recent");
    }
    setContentView(R.layout.activity_video_gallery);
    selectGroupView = (GalleryVideoMultiSelectGroupView) findViewById(com.video.nin.cut.face.R.id.single_select_gallery_view);
    // savedInstanceState is null on a fresh launch and is passed through as is; state is restored
    // before the callback is attached.
    selectGroupView.restoreState(savedInstanceState);
    selectGroupView.setGalleryCallback(this);
    fullMaskView = findViewById(com.video.nin.cut.face.R.id.gallery_full_mask);
    fullMaskView.setOnClickListener(new MaskClickListener(this));
    setVolumeControlStream(3);
    // Paired with the unregister in onDestroy.
    AppUtils.getInstance().register(this);
  }


  /**
   * Called when the mask is tapped; while the preview fragment is still attached the mask stays
   * visible, so the tap does nothing.
   */
  final void hidePreviewMask() {
    if (!FragmentPresence.isFragmentShown(this, VideoGalleryPreviewFragment.class)) {
      ViewUtils.setVisible(fullMaskView, false);
    }
  }


  @Override
  protected void onStart() {
    super.onStart();
    // Screen names follow the mode: image mode reports "VideoGalleryActivity", video mode reports
    // "VideoGridActivity".
    if (mimeType.equals("image/*")) {
      Analytics.trackScreen("VideoGalleryActivity");
    } else {
      Analytics.trackScreen("VideoGridActivity");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    selectGroupView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    selectGroupView.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    selectGroupView.onDestroy();
    AppUtils.getInstance().unregister(this);
  }

  @Override
  public void onBackPressed() {
    // Back is handled in order: an open preview gets a VoidMarker event and the activity stays;
    // otherwise the group view may consume it; only then does the activity finish to its caller or
    // go to MainActivity.
    LogUtils.e("VideoGalleryActivity", "onBackPressed");
    // if the preview page is shown, it handles the back press
    if (FragmentPresence.isFragmentShown(this, VideoGalleryPreviewFragment.class)) {
      LogUtils.e("VideoGalleryActivity", "onBackPressed VideoGalleryPreviewFragment");
      AppUtils.getInstance();
      org.greenrobot.eventbus.EventBus.getDefault().post(new VoidMarker());
    } else if (!selectGroupView.handleBackPress()) {
      if (isFromResultActivity()) {
        // The group view syncs its beginIndex before the activity returns to the caller that
        // started it for a result.
        selectGroupView.syncBeginIndex();
        finish();
      } else {
        return2MainActivity();
      }
    }
  }

  /**
   * Handles three request codes: 5 picks an image, 7 picks a video, and 6 returns from a camera
   * capture into selectedUri. After resolving a uri it re-derives the mode from the file's media
   * type, then loads through the presenter, hands the result to the base class, or shows a failure
   * toast.
   */
  @Override
  protected void onActivityResult(int requestCode,
      int resultCode, Intent data) {
    ReportUtils.appendLog("ImageGrid:onActivityResult:" + requestCode + ",resultCode="
        + resultCode);
    int failToastId;
    boolean isImage = true;
    String source = "Unknown";
    // A successful pick for 5 or 7 with no Intent has no uri to read, so it only toasts the
    // matching failure message; for 6 a null Intent is allowed because the target uri was set
    // before launch.
    if (((requestCode == 5) || (requestCode == 7))
        && (resultCode == RESULT_OK)
        && (data == null)) {
      if (requestCode == 5) {
        isImage = true;
      }
      if (requestCode == 7) {
        isImage = false;
      }
      if (isImage) {
        failToastId = com.video.nin.cut.face.R.string.open_image_failed_hint;
      } else {
        failToastId = com.video.nin.cut.face.R.string.open_video_failed_hint;
      }
      Toast.makeText(getApplicationContext(),
          getResources().getString(failToastId),
          Toast.LENGTH_SHORT).show();
      return;
    } else if (resultCode != RESULT_OK) {
      super.onActivityResult(requestCode, resultCode, data);
      return;
    } else {
      switch (requestCode) {
        case 5:
          source = "SelectPhoto";
          selectedUri = data.getData();
          ActivityHolder.fileSource = ActivityHolder.FileSource.PhotoFromGallery;
          // Read permission is granted to this package on the picked uri; if that throws for a uri
          // with the photos content-provider prefix, the uri is converted to a path uri, or
          // cleared when ScreenUtils marks it unavailable, which later leads to the failure toast.
          if (selectedUri != null) {
            try {
              grantUriPermission(getPackageName(), selectedUri,
                  Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
              com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
              if (selectedUri.toString().startsWith(
                  "content://com.google.android.apps.photos.contentprovider")) {
                if (!ScreenUtils.isUnavailableUri(selectedUri)) {
                  String picturePath = ScreenUtils.convertPhotosUri(selectedUri
                      .toString());
                  selectedUri = Uri.parse(picturePath);
                } else {
                  selectedUri = null;
                }
              }
            }
          }
          isImage = true;
          break;
        case 7:
          source = "SelectVideo";
          selectedUri = data.getData();
          ActivityHolder.fileSource = ActivityHolder.FileSource.VideoFromGallery;

          if (selectedUri != null) {
            try {
              grantUriPermission(getPackageName(), selectedUri,
                  Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
              com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
          }
          isImage = false;
          break;
        case 6:
          source = "TakeVideo";
          // Camera results are checked by size: a non-empty file at the preset selectedUri is kept
          // with its extension fixed to ".mp4"; otherwise the uri returned by the camera app is
          // resolved to a path and used only if that file is non-empty, else selectedUri is left
          // unchanged.
          Uri uriFromCamera = data == null ? null : data.getData();
          String path = ScreenUtils.getPathFromUri(selectedUri);
          if (FileSizeUtils.getFileSize(path) > 0) {
            selectedUri = CameraFileHelper.fixExtension(this, ".mp4", selectedUri);
          } else {
            LogUtils.e("BaseActivity", "empty file:" + path);
            if (uriFromCamera != null) {
              path = ScreenUtils
                  .queryPathFromUri(this, uriFromCamera);
              LogUtils.e("BaseActivity", "get file path " + path
                  + " from uri " + uriFromCamera);
              if (path != null && FileSizeUtils.getFileSize(path) > 0) {
                selectedUri = ScreenUtils.pathToUri(path);
              }
            } else {
              LogUtils.e("BaseActivity", "uriFromCamera is null");
            }
          }
          ActivityHolder.fileSource = ActivityHolder.FileSource.VideoFromCamera;
          isImage = false;
          break;
        default:
          isImage = false;
          break;
      }

      int type = ScreenUtils.getMediaType(this, selectedUri);
      if (type == 0) {
        isImage = true;
      } else if (type == 1) {
        isImage = false;
      }
      if (isImage) {
        mimeType = "image/*";
      } else {
        mimeType = "video/*";
      }
      LogUtils.e("VideoGalleryActivity", "onActivityResult source="
          + source);
      if (this.selectedUri != null) {
        // Camera captures are scanned into the media store, loaded with the current selection
        // count, and confirmed with a toast naming the save path.
        if (requestCode == 6) {
          ScreenUtils.scanMediaFile(this, selectedUri);
          LogUtils.e("VideoGalleryActivity",
              "onActivityResult TAKE_VIDEO_REQUEST_CODE uri"
                  + selectedUri);
          ((VideoGalleryPresenter) presenter).loadVideo(selectGroupView.getSelectedCount(),
              selectedUri);
          ScreenUtils.showToast(this,
                  getString(com.video.nin.cut.face.R.string.save_success_hint)
                          + PreferenceUtils.getSavePath(this));
        } else {
          // Only video picks (7) reach the presenter; an image pick or any other code with a uri
          // goes to the base class alone.
          if (requestCode == 7) {
            ((VideoGalleryPresenter) presenter).loadVideo(selectGroupView.getSelectedCount(),
                selectedUri);
          }
          LogUtils.e("VideoGalleryActivity", "GlobalData.orgFileSource="
              + ActivityHolder.fileSource);
          super.onActivityResult(requestCode, resultCode, data);
        }
      } else {
        // selectedUri ended null, for example after an unavailable photos-provider uri, so the
        // toast text follows the final mode.
        if (isImage)
          failToastId = com.video.nin.cut.face.R.string.open_image_failed_hint;
        else
          failToastId = com.video.nin.cut.face.R.string.open_video_failed_hint;
        Toast.makeText(
            getApplicationContext(),
            getResources().getString(failToastId),
            Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  protected final void return2MainActivity() {
    LogUtils.e("VideoGalleryActivity", "start return2MainActivity");
    if (getClass().equals(MainActivity.class)) {
      LogUtils.e("VideoGalleryActivity",
          "Call return2MainActivity From MainActivity");
    } else {
      GalleryImageView.releaseCache();
      Intent intent = new Intent(this, MainActivity.class);
      setResult(RESULT_CANCELED, intent);
      startActivity(intent);
      finish();
      LogUtils.e("VideoGalleryActivity", "finished return2MainActivity");
    }
  }

  /**
   * A null uri is ignored. On an add, the mask and preview fragment appear once; if the preview is
   * already attached or flagged, the method returns before loading, so that uri is not loaded. A
   * removal skips the preview step and goes straight to loadVideo.
   */
  @Override
  public final void onGallerySelectChanged(Uri uri, boolean add) {
    LogUtils.e("VideoGalleryActivity", "onGallerySelectChanged: " + uri);
    if (uri != null) {
      if (add) {
        if (FragmentPresence.isFragmentShown(this, VideoGalleryPreviewFragment.class)
            || previewShown) {
          return;
        }
        ViewUtils.setVisible(fullMaskView, true);
        FragmentFactory.addFragment(this, VideoGalleryPreviewFragment.class, null);
        previewShown = true;
      }

      ((VideoGalleryPresenter) presenter).loadVideo(selectGroupView.getSelectedCount(),
          uri);
      LogUtils.e("VideoGalleryActivity", "show shot edit page-Uri:" + uri.toString());
    }
  }

  /**
   * Same once-only guard as onGallerySelectChanged, but passes "hasImport" true in the fragment
   * arguments.
   */
  @Override
  public final void showPreviewFragment() {
    if (!FragmentPresence.isFragmentShown(this, VideoGalleryPreviewFragment.class) &&
        !previewShown) {
      ViewUtils.setVisible(fullMaskView, true);
      FragmentFactory
          .addFragment(this, VideoGalleryPreviewFragment.class, (new ArgsBuilder())
              .putBoolean("hasImport", true).build());
      previewShown = true;
    }
  }

  /**
   * Records the imported count and cancels remaining presenter work, then either posts the filter
   * id as a sticky ValueParam and finishes for the caller, or opens VideoEditActivity with a new
   * edit session.
   */
  @Override
  public final void onImportFinished(int filterId,
      int openImgCount) {
    StatisticsUtils
        .sendEvent(this, "VideoGalleryActivity", "ImportVideoCount",
            String.valueOf(openImgCount));
    ((VideoGalleryPresenter) presenter).cancelAll();
    if (isFromResultActivity()) {
      AppUtils.getInstance();
      org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ValueParam(filterId));
      finish();
    } else {
      Intent intent = new Intent();

      // The list is sent empty; capacity 1 adds no element.
      ArrayList<String> filePathList = new ArrayList<String>(1);

      intent.putExtra("entryCollage", false);
      intent.putStringArrayListExtra("Key.File.Paths", filePathList);
      // The file source follows the mode; a mimeType that is neither value leaves the previous
      // source in place.
      if ("image/*".equals(mimeType)) {
        ActivityHolder.fileSource = ActivityHolder.FileSource.PhotoFromGallery;
      } else if ("video/*".equals(mimeType)) {
        ActivityHolder.fileSource = ActivityHolder.FileSource.VideoFromGallery;
      }
      HardwareInfoHelper
          .setNewEditSession(this, true);

      boolean isImage = TextUtils.equals("image/*", mimeType);
      intent.setClass(this, VideoEditActivity.class);
      startActivity(intent);
      finish();
      if (isImage) {
        Analytics
            .trackEvent("MainToImageEdit");
      } else {
        Analytics
            .trackEvent("MainToVideoEdit");
      }
    }
  }

  /**
   * Tries up to three ways to open a system picker, stopping at the first that starts: the gallery
   * chosen by useSamsungGallery when that preference is on, then the default pick intent, then a
   * plain ACTION_GET_CONTENT launched only if some activity resolves it; if none resolves,
   * fileSource becomes None. "UseSumsungGalaxyFlag" is written false at the end on every path.
   */
  @Override
  public final void selectFromGallery() {
    int requestCode;
     // Any mode other than image or video falls back to image request code 5; the local mimeType
     // below shadows the field and is derived back from the request code.
     if ("image/*".equals(mimeType)) {
      requestCode = 5;
    } else if ("video/*".equals(mimeType)) {
      requestCode = 7;
    } else {
      requestCode = 5;
    }
    ReportUtils.appendLog("Main:selectFromGallery");
    String mimeType = requestCode == 5 ? "image/*" : "video/*";
    boolean ok = false;
    boolean usingSumsungGalaxy = PreferenceUtils.useSamsungGallery(this);
    LogUtils.e("VideoGalleryActivity",
        "usingSumsungGalaxy=" + usingSumsungGalaxy);
    if (usingSumsungGalaxy) {
      try {
        Intent intent = GalleryIntentFactory.createPickIntent(this, mimeType,
            usingSumsungGalaxy);
        startActivityForResult(intent, requestCode);
        ok = true;
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    if (!ok) {
      try {
        Intent intent = GalleryIntentFactory.createPickIntent(this, mimeType, false);
        startActivityForResult(intent, requestCode);
        ok = true;
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }

    if (!ok) {
      try {
        ReportUtils.appendLog("Main:selectFromGallery");

        String mimeType2 = requestCode == 5 ? "image/*" : "video/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType2);
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivityForResult(intent, requestCode);
        } else {
          ActivityHolder.fileSource = ActivityHolder.FileSource.None;
        }
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    PreferenceUtils.getPreferences(this).edit()
        .putBoolean("UseSumsungGalaxyFlag", false).apply();
  }

  /**
   * Cancels the presenter's pending load for that uri.
   */
  @Override
  public final void onUriSelected(Uri uri) {
    ((VideoGalleryPresenter) presenter)
        .cancelLoad(uri);
  }

  @Override
  public final void finishOrReturn() {
    if (isFromResultActivity()) {
      finish();
    } else {
      return2MainActivity();
    }
  }

  @Override
  public final Rect getPreviewRect() {
    return null;
  }

  public final void selectPosition(int currentIndex) {
    selectGroupView.refreshItem(currentIndex);
  }

  @Override
  public final void setSelectedCount(int count) {
    selectGroupView.removeClickedItem(count);
  }

  @Override
  public final void setLoadingVisible(boolean flag) {
  }

  @Override
  public final void setItemData(int position, MediaClip data) {
    selectGroupView.updateItem(position, data);
  }

  @Override
  public final void onShowUri(Uri uri, String path) {
    runOnUiThread(new ShowUriRunnable(this, uri, path));
  }

  @Override
  public final void onImportFailed(int failReason) {
    previewShown = false;
    selectGroupView.clearLoadingPending();
    ViewUtils.setVisible(fullMaskView, false);
    FeedbackUtils.showErrorDialog(this, true,
        getString(com.video.nin.cut.face.R.string.open_video_failed_hint),
        failReason);
  }

  @Override
  public final void removeItemAt(int index) {
    selectGroupView.removeItemAt(index);
  }

  @Override
  public final void setVideoSize(int width, int height) {
  }

  @Override
  public final void sendPreviewClose() {
    if (FragmentPresence.isFragmentShown(this, VideoGalleryPreviewFragment.class)) {
      AppUtils.getInstance();
      org.greenrobot.eventbus.EventBus.getDefault().post(new NullMarker());
    }
  }

  @Override
  public final void showFragment(Class clasz) {
    FragmentFactory.popFragment(this, clasz);
  }

  /**
   * Reverses showPreviewFragment: hides the mask, pops the preview and clears previewShown so the
   * next selection can show it again.
   */
  public final void hidePreviewFragment() {
    ViewUtils.setVisible(fullMaskView, false);
    FragmentFactory.popFragment(this, VideoGalleryPreviewFragment.class);
    previewShown = false;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (selectedUri != null) {
      outState.putString("IMAGE_PATH", selectedUri.toString());
    }
    selectGroupView.saveState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (selectedUri == null) {
      String url = savedInstanceState.getString("IMAGE_PATH");
      if (url != null) {
        try {
          selectedUri = Uri.parse(url);
        } catch (Exception e) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
      }
    }
  }

  /**
   * Prepares a camera capture: with no SD card it only toasts; if the save path check passes it
   * warns through a dialog when the storage status is not 1, and still creates the output uri in
   * selectedUri for request 6 to read back; if the check fails it only logs.
   */
  @Subscribe
  public void onEvent(ResetMarker data) {
    LogUtils.e("TesterLog-Select Video", "启动拍摄视频");
    if (!AssetUtils.isSdCardMounted()) {
      ScreenUtils.showToast(this,
          getString(com.video.nin.cut.face.R.string.sd_card_not_mounted_hint));
      LogUtils.e("TesterLog-Select Video", "启动拍摄视频时发现SD未挂载");
    } else if (ScreenUtils.checkSavePath(this)) {
      storageStatus = ErrorMessageUtils.getStatus();
      if (storageStatus != 1) {
        String[] messages = ErrorMessageUtils.getMessages(this);
        new AlertDialog.Builder(this)
            .setTitle(messages[0])
            .setMessage(messages[1])
            .setPositiveButton(com.video.nin.cut.face.R.string.ok,
                new DialogDismissListener(this)).create().show();
        LogUtils.e("TesterLog-Select Video",
            "启动拍摄视频时提示不支持视频功能");
      }
      selectedUri = CameraFileHelper.createOutputUri(this);
    } else {
      LogUtils.e("TesterLog-Select Video",
          "启动拍摄视频时校验保存路径失败");
    }
  }

  /**
   * Receives OpenMarker events and does nothing with them.
   */
  @Subscribe
  public void onEvent(OpenMarker data) {
  }
}
