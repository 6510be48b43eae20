/*
 * Holds process-wide sticker state in static fields: URIs read from preferences at class
 * initialization and a bitmap cache sized from the device memory class. getStickerModels builds
 * models from those URIs. getItemSize derives grid cell sizes from the screen width for each
 * layout type. loadStickerBitmap serves bitmaps from the cache and decodes them on a miss. Class
 * initialization needs InstashotApplication's context to be available.
 */
package com.jalralin.instashot.fragment.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.jalralin.appconfig.BitmapCache;
import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.stickermodel.BaseStickerModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class StickerHandler
{
  private static final ArrayList<Uri> stickerUris = new ArrayList();

  /**
   * Reused on every call, so a list returned earlier changes when getStickerModels runs again.
   */
  private static final List<BaseStickerModel> stickerModels = new ArrayList();

  private static BitmapCache bitmapCache = null;

  public static List<BaseStickerModel> getStickerModels()
  {
    // Rebuilt from scratch each call, so models never accumulate duplicates across calls.
    stickerModels.clear();

    for (Iterator iterator = stickerUris.iterator(); iterator.hasNext(); ) {
      Uri uri = (Uri)iterator.next();
      // Null URIs and URIs with no existing file still produce models. Only a file that exists but
      // has no content is dropped.
      if ((uri == null) || (!ScreenUtils.existsFile(uri.toString())))
      {
        stickerModels.add(BaseStickerModel.create(uri));
      }
      else if (FileSizeUtils.hasContent(uri)) {
        stickerModels.add(BaseStickerModel.create(uri));
      }
      else {
        // Removing through the iterator permanently drops the URI from stickerUris without a
        // ConcurrentModificationException.
        iterator.remove();
      }
    }
    return stickerModels;
  }

  /**
   * Unlisted types return 0. If dp2px gives 12 for 4 and 30 for 10, then a 1080 px type 1 width
   * gives (1080 - 24) / 5 = 211, minus 60 = 151. Types 2 and 4 use the same three-column formula.
   */
  public static int getItemSize(int type)
  {
    int size = 0;

    if (type == 1) {
      Context context = InstashotApplication.getAppContext();
      int padding = ScreenUtils.dp2px(context, 4.0F) * 2;
      size = (ScreenUtils.getScreenWidth(context) - padding) / 5;
      size -= ScreenUtils.dp2px(context, 10.0F) * 2;
    } else if (type == 2) {
      Context context = InstashotApplication.getAppContext();
      int padding = ScreenUtils.dp2px(context, 32.0F) * 2;
      size = (ScreenUtils.getScreenWidth(context) - padding) / 3;
      size -= ScreenUtils.dp2px(context, 10.0F) * 2;
    } else if (type == 4) {
      Context context = InstashotApplication.getAppContext();
      int padding = ScreenUtils.dp2px(context, 32.0F) * 2;
      size = (ScreenUtils.getScreenWidth(context) - padding) / 3;
      size -= ScreenUtils.dp2px(context, 10.0F) * 2;
    } else if ((type == 5) || (type == 11) || (type == 7) || (type == 8) || (type == 6) || (type == 9))
    {
      size = ScreenUtils.getScreenWidth(InstashotApplication.getAppContext()) / 4;
    } else if (type == 10) {
      size = ScreenUtils.getScreenWidth(InstashotApplication.getAppContext()) / 3;
    }
    return size;
  }

  public static Bitmap loadStickerBitmap(Uri uri, int size)
  {
    Bitmap bitmap = null;

    // A null uri or a size of zero or less returns null without touching the cache.
    if ((uri != null) && (size > 0)) {
      // The cache is keyed by URI string only, so a bitmap decoded for one size is returned for
      // requests of any other size.
      bitmap = bitmapCache.get(uri.toString());
      if (!BitmapUtils.isBitmapUsable(bitmap)) {
        bitmap = BitmapUtils.decodeBitmap(InstashotApplication.getAppContext(), size, size, uri);
        if (bitmap == null) {
          Log.e("StickerHandler", "Get sticker bitmap is null");
        }
        else {
          bitmapCache.put(uri.toString(), bitmap);
        }
      }
    }

    return bitmap;
  }

  static
  {
    Context context = InstashotApplication.getAppContext();

    if (bitmapCache == null) {
      // Cache size scales with the device's memory class, at least 1
      int cacheSize = ((ActivityManager)context.getSystemService("activity")).getMemoryClass() / 24;
      // A memory class of 192 gives 8; any class under 24 divides to 0 and is raised to 1 here.
      if (cacheSize <= 0) {
        cacheSize = 1;
      }
      bitmapCache = new BitmapCache(cacheSize);
    }

    // Runs once, on the class's first use. Later changes to preferences are not reflected in
    // stickerUris.
    stickerUris.addAll(PreferenceUtils.getStickerUris(InstashotApplication.getAppContext()));
  }
}
