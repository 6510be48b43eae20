/*
 * Browses writable folders to choose a save location. onCreate starts at the saved folder path if
 * it is valid, otherwise at the external storage root, and lists its subfolders. openFolder and
 * goToParentFolder move mCurrentFolder and relist it. chooseFolder tests the current folder for
 * free space and by creating a probe file before reporting it to the view. mFileList holds the
 * listing last shown, so positions passed to openFolder index into it.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.AnalyticsConfig;
import com.jalralin.baseutils.utils.AssetUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.FolderSelectorFragment;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view2.DownloadView;
import com.video.nin.cut.face.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FolderSelectorPresenter extends BasePresenter<DownloadView> {
  /**
   * The listing last shown; it is null when the root separator path was listed.
   */
  private List<File> mFileList;

  private File mCurrentFolder;
  /**
   * Sorts every listing; the ordering comes from FileNameComparator.
   */
  private Comparator<File> mFileNameComparator = new FileNameComparator(this);
  private final String tag = "FolderSelectorPresenter";

  public FolderSelectorPresenter(DownloadView view) {
    super(view);
  }

  @Override
  public final String getLogTag() {
    return "FolderSelectorPresenter";
  }

  @Override
  public final void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
    super.onCreate(intent, arguments, savedInstanceState);

    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    if (dm.density == 1
        && (dm.heightPixels == 1280 || dm.heightPixels == 1184) && dm.widthPixels == 800) {
      // special handling for 800x1280 / 800x1184 screens at density 1
      view.showEmpty();
    }

    String rootPath;
    // The saved path is used only when FileSizeUtils accepts it.
    if (FileSizeUtils.isValidPath(PreferenceUtils.getSavedFolderPath(context))) {
      rootPath = PreferenceUtils.getSavedFolderPath(context);
    } else {
      rootPath = getExternalStoritePath();
    }

    mFileList = getSubFolders(rootPath);
    ((DownloadView) view).showFiles(mFileList);
    view.showFileName(rootPath);
    mCurrentFolder = new File(rootPath);
  }

  /**
   * Returns null for the root separator path. Otherwise it returns the sorted direct
   * subdirectories that are writable and do not start with a dot; a null result from listFiles
   * gives an empty list.
   */
  private List<File> getSubFolders(String filePath) {
    if (TextUtils.equals(filePath, File.separator)) { // 已经访问根目录
      return null;
    } else {
      File file = new File(filePath);
      List<File> fileList = new ArrayList<>();
      File[] allFiles = file.listFiles();
      if (allFiles != null) {
        for (File item : allFiles) {
          if (item.isDirectory() && item.canWrite() && !item.getName().startsWith(".")) {
            fileList.add(item);
          }
        }
      }
      Collections.sort(fileList, mFileNameComparator);
      return fileList;
    }
  }

  /**
   * Returns an empty string when storage is not mounted (after showing a toast) or when the lookup
   * throws.
   */
  private String getExternalStoritePath() {
    String path = "";
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      try {
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
      } catch (Exception e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    } else {
      Toast.makeText(context, R.string.sd_card_not_mounted_hint, Toast.LENGTH_SHORT).show();
    }
    return path;
  }

  /**
   * Stops at the top of the filesystem. A parent that is not writable is listed only if at least
   * one of its direct children is writable.
   */
  public final void goToParentFolder() {
    if (mCurrentFolder == null || mCurrentFolder.getParentFile() == null || !mCurrentFolder.getParentFile().isDirectory()) {
      return;
    } else {
      mCurrentFolder = mCurrentFolder.getParentFile();
    }

    if (!mCurrentFolder.canWrite()) {
      boolean isEmpty = true;
      File[] files = mCurrentFolder.listFiles();
      if (files != null) {
        for (int i = 0; i < files.length; ++i) {
          if (files[i].canWrite()) {
            isEmpty = false;
            break;
          }
          if (i == files.length) {
            break;
          }
        }
      }
      if (isEmpty) {
        return;
      }
    }

    mFileList = getSubFolders(mCurrentFolder.getAbsolutePath());
    showFolders(mFileList, mCurrentFolder);
  }

  /**
   * The position indexes the last shown listing, and only a directory is relisted.
   */
  public final void openFolder(int position) {
    mCurrentFolder = mFileList.get(position);
    if (mCurrentFolder.isDirectory()) {
      mFileList = getSubFolders(mCurrentFolder.getAbsolutePath());
      showFolders(mFileList, mCurrentFolder);
    }
  }

  private void showFolders(List<File> fileList, File currentFolder) {
    ((DownloadView) view).showFiles(fileList);
    view.showFileName(currentFolder.getAbsolutePath());
  }

  /**
   * Rejects folders with 10 MiB or less free (10 * 1024 * 1024 bytes). Otherwise it creates
   * test.xml as a write probe; on success it deletes the probe, reports the folder path to the
   * view and starts FolderSelectorFragment. A failed create shows a toast, logs a Failed analytics
   * event and returns.
   */
  public final void chooseFolder() {
    File outputFile = new File(mCurrentFolder.getAbsolutePath(), "test.xml");
    if (AssetUtils.getFreeSpace(mCurrentFolder.getAbsolutePath()) <= 10 * 1024 * 1024) {//剩余空间小于10M, 不能写
      ScreenUtils.showToast(context, context.getResources().getString(R.string.sd_card_full_tip));
    } else {
      try {
        outputFile.createNewFile();
      } catch (Exception e) {
        if (outputFile.exists()) {
          outputFile.delete();
        }
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        //如果不能写进文件，说明当前文件夹不可写，不能选中。
        ScreenUtils.showToast(context, context.getResources().getString(R.string.folder_cannot_write));

        // analytics
        AnalyticsConfig.logEvent(context, tag, "ChooseFolder", "Failed");
        return;
      }
      FileSizeUtils.deleteFile(outputFile.getAbsolutePath());
      view.showError(mCurrentFolder.getAbsolutePath());
      ((DownloadView) view).startActivity(FolderSelectorFragment.class);
    }
  }
}
