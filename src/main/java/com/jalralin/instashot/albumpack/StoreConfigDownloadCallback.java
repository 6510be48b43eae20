/*
 * Finishes a store config download. It checks that the temp file parses as JSON, moves it over
 * store_config_android.json, records the time and reparses through OnlineStoreClient.loadConfig.
 * Invalid JSON deletes the temp file. A failed rename or download is only logged.
 */
package com.jalralin.instashot.albumpack;

import android.content.Context;

import com.jalralin.baseutils.net.download.FileDownloadTask;
import com.jalralin.baseutils.net.download.TextFileUtils;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

import org.json.JSONObject;

final class StoreConfigDownloadCallback implements FileDownloadTask.DownloadCallback {
  final OnlineStoreClient owner;
  final Context context;

  StoreConfigDownloadCallback(OnlineStoreClient storeClient, Context context) {
    this.owner = storeClient;
    this.context = context;
  }

  @Override
  public final void onComplete(Object result) {
    String path = (String) result;
    if (path != null) {
      String json = TextFileUtils.readText(new File(path), "utf-8");
      // If the text can't be read, nothing happens and the temp file stays on disk.
      if (json != null) {
        // Discard the downloaded file if it is not valid JSON
        try {
          new JSONObject(json);
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
          FileUtils.delete(path);
          return;
        }
        boolean renamed = false;
        String configPath = this.owner.getConfigPath();
        if ((configPath != null) && (path != null)) {
          File f = new File(path);
          if ((f.exists()) && (!f.isDirectory())) {
            File configFile = new File(configPath);
            // The old config is deleted first because File.renameTo can fail when the target
            // exists. If the rename still fails, no config remains, so loadConfig falls back to
            // assets and the next message 10 downloads again.
            if (configFile.exists()) {
              configFile.delete();
            }
            renamed = f.renameTo(configFile);
          }
        }
        if (renamed) {
          long time = System.currentTimeMillis();
          // Records when the live config was last replaced.
          PreferenceUtils.getPreferences(this.context).edit().putLong("LastUpdateStoreTime", time).apply();
          LogUtils.error("OnlineStoreClient", "downloadStoreConfig ok " + configPath);
          this.owner.loadConfig();
        } else {
          LogUtils.error("OnlineStoreClient", "downloadStoreConfigOk, rename failed");
        }
      }
    }
  }

  @Override
  public final void onProgress(int progress) {
  }

  @Override
  public final void onError(int responseCode, Exception exception) {
    LogUtils.warn("OnlineStoreClient", "downloadStoreConfig failed, responseCode " + responseCode, exception);
  }
}
