/*
 * Runs on the main looper and turns numbered messages into pack list updates and
 * PackListenerRegistry calls. Codes 1 and 2 carry parsed pack collections. Codes 3 to 7 report one
 * item's download start, progress, finish, failure and follow-up. Code 10 decides whether to fetch
 * a fresh store config. All of these changes happen on one thread, in the order the messages were
 * posted.
 */
package com.jalralin.instashot.albumpack;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jalralin.appconfig.AppConfig;
import com.jalralin.baseutils.net.download.FileDownloadTask;
import com.jalralin.baseutils.thread.ThreadManager;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.video.nin.cut.face.R;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

final class OnlineStoreHandler extends Handler {
  final OnlineStoreClient owner;

  OnlineStoreHandler(OnlineStoreClient storeClient, Looper looper) {
    super(looper);
    this.owner = storeClient;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    Context appContext = this.owner.appContext;
    // Unknown codes return at once. The default label comes first, but the switch still matches
    // the numbered cases below it.
    switch (msg.what) {
      default:
        return;
      case 1:
        if (msg.obj != null) {
          Collection c = (Collection) msg.obj;
          if (!c.isEmpty()) {
            // arg1 picks the target list: 4 for the newest packs, 5 for the music packs. An empty
            // collection leaves the current list in place.
            if (4 == msg.arg1) {
              this.owner.newStoreClient.loadedPacks.clear();
              this.owner.newStoreClient.loadedPacks.addAll(c);
              this.owner.downloadManager.notifyProgressListeners(msg.arg1);
            }
            if (5 == msg.arg1) {
              this.owner.musicStore.loadedPacks.clear();
              this.owner.musicStore.loadedPacks.addAll(c);
              this.owner.downloadManager.notifyProgressListeners(msg.arg1);
            }
          }
        }
        break;
      case 2:
        if (msg.obj != null) {
          Collection c = (Collection) msg.obj;
          // Only arg1 5 is handled, replacing the music client's packs list and dropping the
          // registry's pending callbacks; other values are ignored.
          if (5 == msg.arg1) {
            this.owner.musicStore.packs.clear();
            this.owner.musicStore.packs.addAll(c);
            this.owner.downloadManager.clearPendingCallbacks();
          }
        }
        break;
      case 3:
        if (msg.obj != null) {
          this.owner.downloadManager.notifyDownloadStarted((AlbumListItem) msg.obj);
        }
        break;
      case 4:
        if (msg.obj != null) {
          this.owner.downloadManager.notifyDownloadProgress((AlbumListItem) msg.obj, msg.arg1);
        }
        break;
      case 5:
        if (msg.obj != null) {
          this.owner.downloadManager.notifyDownloadFinished((AlbumListItem) msg.obj);
        }
        break;
      case 6:
        if (msg.obj != null) {
          this.owner.downloadManager.notifyDownloadFailed((AlbumListItem) msg.obj);
          // Every failed item shows the same toast, whatever the cause.
          Toast.makeText(this.owner.appContext, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        break;
      case 7:
        if (msg.obj != null) {
          // The callbacks send this after message 5, so pending callbacks run once the item is
          // marked finished.
          this.owner.downloadManager.dispatchPendingCallbacks();
        }
        break;
      case 10:
        // Download the store config when missing, outdated, or after the refresh interval
        boolean needDownload = true;
        String configPath = this.owner.getConfigPath();
        if (!FileUtils.exists(configPath)) {
          LogUtils.error("OnlineStoreClient", "store config file not exist, " + configPath);
        } else {
          int serverVersion = PreferenceUtils.getServerStoreVersion(appContext);
          int localVersion = PreferenceUtils.getLocalStoreVersion(appContext);
          LogUtils.error("OnlineStoreClient", "serverVersion=" + serverVersion + ", localVersion=" + localVersion);
          // Worked example with the file present: server 3 and local 3, last updated 10 hours ago,
          // means no download. The same versions last updated 30 hours ago download again. Server
          // 4 against local 3 downloads at once.
          if (serverVersion <= localVersion) {
            LogUtils.error("OnlineStoreClient", String.format("download store config file more than one day, current interval %d days", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - PreferenceUtils.getLastStoreUpdateTime(appContext)))}));
            if (System.currentTimeMillis() - PreferenceUtils.getLastStoreUpdateTime(appContext) < TimeUnit.HOURS.toMillis(24L)) {
              needDownload = false;
            }
          }
        }
        if (needDownload) {
          // Writing to a .tmp name keeps a partial download from replacing the live config.
          // StoreConfigDownloadCallback checks the file and renames it.
          FileDownloadTask downloadTask = new FileDownloadTask(
                  AppConfig.getSetting(appContext, "storeConfigUrl"),
                  this.owner.storeConfigDir + File.separator + "store_config_android.tmp",
                  new StoreConfigDownloadCallback(this.owner, appContext));
          ThreadManager.downloadExecutor.execute(downloadTask);
        }
        break;
    }
  }
}
