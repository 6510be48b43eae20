/*
 * Keeps one shared store of downloadable album and music packs. It loads a JSON store config,
 * starts downloads of single items and records purchases. refresh runs StoreConfigLoader on a
 * background thread, which parses the config into the newest and music pack clients.
 * StoreConfigLoader then posts message 10 so OnlineStoreHandler can check for a newer config.
 * Download callbacks run off the main thread and report back by posting numbered messages to the
 * handler, which updates PackListenerRegistry on the main looper. Purchases are saved as boolean
 * flags in billing preferences and read back by isAllowed.
 */
package com.jalralin.instashot.albumpack;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.net.download.FileDownloadTask;
import com.jalralin.baseutils.net.download.TextFileUtils;
import com.jalralin.baseutils.thread.ThreadManager;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.billing.BillingManager;
import com.jalralin.instashot.billing.BillingPreferences;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.instashot.store.element.AudioItem;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineStoreClient implements PurchasesUpdatedListener {
  /**
   * volatile so the double-checked lock in getInstance never hands out a client whose fields are
   * still being set.
   */
  private static volatile OnlineStoreClient instance;
  private Map<String, String> extras = new HashMap<>();
  /**
   * Holds the progress and pack listeners and each item's download state; the handler messages
   * drive it.
   */
  PackListenerRegistry downloadManager = new PackListenerRegistry();
  Context appContext = InstashotApplication.getAppContext();
  /**
   * Holds both the live store_config_android.json and the .tmp file a config download writes
   * first.
   */
  String storeConfigDir = ScreenUtils.getStoreConfigDir(this.appContext);
  private BillingManager localStoreClient;
  Handler handler;
  OnlineNewestPackClient newStoreClient;
  LocalAlbumPackClient musicStore;

  public static OnlineStoreClient getInstance() {
    if (instance == null) {
      synchronized (OnlineStoreClient.class) {
        if (instance == null) {
          instance = new OnlineStoreClient();
        }
      }
    }
    return instance;
  }

  /**
   * Order matters here. The handler must exist before the two pack clients, because each of them
   * is given it.
   */
  private OnlineStoreClient() {
    this.localStoreClient = new BillingManager(this.appContext, this);
    this.handler = new OnlineStoreHandler(this, this.appContext.getMainLooper());
    this.newStoreClient = new OnlineNewestPackClient(this.appContext, this.handler);
    this.musicStore = new LocalAlbumPackClient(this.appContext, this.handler);
  }

  /**
   * Config parsing stays off the main thread; StoreConfigLoader posts message 10 when it is done.
   */
  public final void refresh() {
    ThreadManager.backgroundExecutor.execute(new StoreConfigLoader(this));
  }

  @Override
  public final void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
    // Response code 0 counts as success. Any other code or a null list leaves the stored flags
    // untouched. Each purchase stores true under the key from purchase.a(), which isAllowed reads
    // later.
    if ((responseCode == 0) && (purchases != null)) {
      Iterator localIterator = purchases.iterator();
      while (localIterator.hasNext()) {
        Purchase purchase = (Purchase) localIterator.next();
        BillingPreferences.getPreferences(this.appContext)
                .edit()
                .putBoolean(purchase.a(), true)
                .apply();
      }
    }
  }

  public final void addListener(ProgressListener listener) {
    this.downloadManager.addProgressListener(listener);
  }

  public final void removeListener(ProgressListener listener) {
    this.downloadManager.removeProgressListener(listener);
  }

  public final void addUpdateListener(PackListener listener) {
    this.downloadManager.addPackListener(listener);
  }

  public final void removeUpdateListener(PackListener listener) {
    this.downloadManager.removePackListener(listener);
  }

  /**
   * Returns the live list that handler message 1 replaces when arg1 is 5.
   */
  public final List<AlbumListItem> getMusicItems() {
    return this.musicStore.loadedPacks;
  }

  /**
   * The last two checks together pass whenever any boolean is stored under skuId, true or false.
   * So a non-pro user asking for "x" with nothing stored gets false, and the same user with "x"
   * stored as false gets true.
   */
  public final boolean isAllowed(String skuId) {
    return (BillingPreferences.isSubscribePro(this.appContext)) || (TextUtils.isEmpty(skuId)) || (BillingPreferences.getPreferences(this.appContext).getBoolean(skuId, false)) || (!BillingPreferences.getPreferences(this.appContext).getBoolean(skuId, true));
  }

  public final void downloadItem(AlbumListItem item) {
    String url = item.getUrl();
    int sourceType = item.getSourceType();
    // A null URL or a sourceType of -1 means the item can't be downloaded; such items are only
    // logged.
    if ((url != null) && (sourceType != -1)) {
      if ((item.getType() == 1) && (item.getPreferenceKey() != null)) {
        BillingPreferences.clearPreferenceFlag(this.appContext, item.getPreferenceKey());
      }
      LogUtils.error("OnlineStoreClient", "downloadUrl=" + url);
      // Message 3 marks the item as started before the task is queued. Both go through the same
      // handler, so it always comes before progress message 4.
      this.handler.obtainMessage(3, -1, -1, item).sendToTarget();
      // The encoded URL downloads to getDownloadPath. On completion the file is renamed to
      // getLocalPath. Audio items get the size-checked callback.
      FileDownloadTask downloadTask = new FileDownloadTask(StringUtils.encodeUrl(url),
              item.getDownloadPath(),
              (item instanceof AudioItem) ? new SizeCheckedDownloadCallback(item) : new StoreItemDownloadCallback(item));
      ThreadManager.downloadExecutor.execute(downloadTask);
    } else {
      LogUtils.error("OnlineStoreClient", "download failed, url " + url + ", sourceType" + sourceType);
    }
  }

  public final int getStatus(AlbumListItem item) {
    return this.downloadManager.getProgress(item);
  }

  /**
   * loadConfig, handler message 10 and StoreConfigDownloadCallback all call this, so they agree on
   * one file.
   */
  final String getConfigPath() {
    return this.storeConfigDir + File.separator + "store_config_android.json";
  }

  final void loadConfig() {
    String configPath = getConfigPath();
    try {
      String text;
      // A downloaded config is used in place of the copy bundled in assets.
      if (FileUtils.exists(configPath)) {
        LogUtils.error("OnlineStoreClient", "use the downloaded store config file");
        text = TextFileUtils.readText(new File(configPath), "utf-8");
      } else {
        LogUtils.error("OnlineStoreClient", "use app local store config file");
        text = TextFileUtils.readText(this.appContext.getAssets().open("store_config_android.json"), "utf-8");
      }
      JSONObject config = new JSONObject(text);
      int astoreVersion = config.optInt("version", 0);
      // If the "category" object is missing, config becomes null and the next line throws. The
      // generic catch then leaves the packs and the stored version unchanged.
      config = config.optJSONObject("category");
      this.newStoreClient.parsePacks(config.optJSONArray("new"));
      this.musicStore.parsePacks(config.optJSONArray("music"));
      // Written only after both lists parse. Message 10 compares it with the server version to
      // decide whether to download.
      PreferenceUtils.getPreferences(this.appContext).edit().putInt("LocalStoreVersion", astoreVersion).apply();
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  /**
   * Adds a size check before the usual rename and success messages. Only AudioItem downloads use
   * it.
   */
  private final class SizeCheckedDownloadCallback
          extends StoreItemDownloadCallback {
    SizeCheckedDownloadCallback(AlbumListItem item) {
      super(item);
    }

    @Override
    public final void onComplete(String path) {
      String errMessage = null;
      if (FileUtils.exists(path)) {
        // Audio files under 100 KB are treated as corrupted downloads
        if (new File(path).length() < 102400L) {
          FileUtils.delete(path);
          errMessage = "fileCorrupted";
        } else {
          // On success, message 5 carries arg1 100 as the final progress and message 7 runs the
          // registry's pending callbacks. The return skips failure message 6.
          if (FileUtils.rename(new File(path), new File(this.item.getLocalPath()))) {
            PreferenceUtils.setItemUpdateTime(OnlineStoreClient.this.appContext, this.item.getPreferenceKey(), System.currentTimeMillis());
            handler.obtainMessage(5, 100, -1, this.item).sendToTarget();
            handler.obtainMessage(7, -1, -1, this.item).sendToTarget();
            return;
          }
          errMessage = "renameTempFileFailed";
        }
      } else {
        errMessage = "DownloadFileFailed";
      }
      LogUtils.error("OnlineStoreClient", errMessage);
      handler.obtainMessage(6, -1, -1, this.item).sendToTarget();
    }
  }

  /**
   * Turns FileDownloadTask callbacks, which run on the download executor, into handler messages,
   * so listeners are called on the main looper.
   */
  private class StoreItemDownloadCallback implements FileDownloadTask.DownloadCallback<String> {
    AlbumListItem item;

    StoreItemDownloadCallback(AlbumListItem item) {
      this.item = item;
    }

    @Override
    public final void onProgress(int progress) {
      // arg1 carries the progress value for message 4.
      handler.obtainMessage(4, progress, -1, this.item).sendToTarget();
    }

    @Override
    public void onComplete(String path) {
      String errMessage = null;
      if (FileUtils.exists(path)) {
        File f = new File(path);
        // The item counts as installed only after the temp file is renamed to its local path. That
        // step also stamps its update time.
        if (FileUtils.rename(f, new File(this.item.getLocalPath()))) {
          PreferenceUtils.setItemUpdateTime(OnlineStoreClient.this.appContext, this.item.getPreferenceKey(), System.currentTimeMillis());
          handler.obtainMessage(5, 100, -1, this.item).sendToTarget();
          handler.obtainMessage(7, -1, -1, this.item).sendToTarget();
          return;
        }
        errMessage = "renameTempFileFailed";

      } else {
        errMessage = "renameTempFileFailed";
      }
      LogUtils.error("OnlineStoreClient", errMessage);
      handler.obtainMessage(6, -1, -1, this.item).sendToTarget();

    }

    @Override
    public final void onError(int responseCode, Exception exception) {
      LogUtils.warn("OnlineStoreClient", "downloadFailed", exception);
      // arg1 carries the response code, but the handler shows the same toast for every failure.
      handler.obtainMessage(6, responseCode, -1, this.item).sendToTarget();
    }
  }
}
