/*
 * Supplies music artwork thumbnails and the app's bundled tracks. As a ThumbLoader with disk
 * caching turned off, it turns an album id into a bitmap by reading that album's art from the
 * media store, downsampling and scaling it, and falling back to a default cover. Static catalogs
 * list the bundled tracks and their covers. Helpers copy a bundled mp3 out of the assets on demand
 * and look up MediaItem selections in lists. prepareOwnAppMusics runs the copying on an IO thread
 * through MusicCopySource.
 */
package com.jalralin.appconfig;

import io.reactivex.Observable;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.AssetUtils;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.result.OperationResult;
import com.jalralin.shotgallery.loader.GalleryGlobals;
import com.jalralin.shotgallery.loader.ThumbLoader;
import com.video.nin.cut.face.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class MusicLoader extends ThumbLoader {
    /**
     * Shared by every album-art decode, which rewrites its inJustDecodeBounds and inSampleSize
     * fields on each call instead of using a fresh instance.
     */
    private static final BitmapFactory.Options thumbDecodeOptions;
    private static final BitmapFactory.Options decodeOptions;
    private static final Uri albumArtUri;
    /**
     * Lines up by index with ownAppMusics, 15 entries each; numbered variants such as the two
     * "Good time" tracks share one drawable.
     */
    public static final int[] musicCoverIds = {
            R.drawable.good_time,
            R.drawable.good_time,
            R.drawable.busy_shoes,
            R.drawable.a_little_trip,
            R.drawable.journey,
            R.drawable.journey,
            R.drawable.go_easy,
            R.drawable.go_easy,
            R.drawable.memory,
            R.drawable.battle_now,
            R.drawable.battle_now,
            R.drawable.this_is_life,
            R.drawable.silence_theme,
            R.drawable.happy_theme,
            R.drawable.to_the_space
    };

    /**
     * Each message is both the display name and the asset base name: MusicCopySource turns
     * "Memory" into the asset "Memory.mp3". Every entry is created done, so all are copied, and
     * Arrays.asList makes the list fixed-size.
     */
    public static final List<OperationResult> ownAppMusics = Arrays.asList(
            new OperationResult().setMessage("Good time 01").setPayload("Good_time_01").markDone(),
            new OperationResult().setMessage("Good time 02").setPayload("Good_time_02").markDone(),
            new OperationResult().setMessage("Busy shoes").setPayload("Busy_shoes").markDone(),
            new OperationResult().setMessage("A little trip").setPayload("A_little_trip").markDone(),
            new OperationResult().setMessage("Journey 01").setPayload("Journey_01").markDone(),
            new OperationResult().setMessage("Journey 02").setPayload("Journey_02").markDone(),
            new OperationResult().setMessage("Go easy 01").setPayload("Go_easy_01").markDone(),
            new OperationResult().setMessage("Go easy 02").setPayload("Go_easy_02").markDone(),
            new OperationResult().setMessage("Memory").setPayload("Memory").markDone(),
            new OperationResult().setMessage("Battle now 01").setPayload("Battle_now_01").markDone(),
            new OperationResult().setMessage("Battle now 02").setPayload("Battle_now_02").markDone(),
            new OperationResult().setMessage("This is life").setPayload("This_is_life").markDone(),
            new OperationResult().setMessage("Silence theme").setPayload("Silence_theme").markDone(),
            new OperationResult().setMessage("Happy theme").setPayload("Happy_theme").markDone(),
            new OperationResult().setMessage("To the space").setPayload("To_the_space").markDone()
    );

    private static MusicLoader instance;

    private final int thumbSize;
    private final int defaultThumbSize;
    /**
     * Returned for album id -1 and whenever album art cannot be decoded.
     */
    private BitmapDrawable defaultCover;

    public MusicLoader() {
        super(InstashotApplication.getAppContext());
        GalleryGlobals.GalleryFlags flags = new GalleryGlobals.GalleryFlags(context, "thumbs");
        flags.diskCacheEnabled = false;
        flags.init();
        setFlags(flags);
        thumbSize = ScreenUtils.dpToPx(InstashotApplication.getAppContext(), 40.0f);
        defaultThumbSize = thumbSize;
        // getDrawable's result is cast to BitmapDrawable, so bg_music_default must be a bitmap
        // resource or construction throws ClassCastException.
        defaultCover = (BitmapDrawable) InstashotApplication.getAppContext()
                .getResources()
                .getDrawable(R.drawable.bg_music_default);
    }

    public static MusicLoader getInstance() {
        if (instance == null) {
            instance = new MusicLoader();
        }
        return instance;
    }

    public final int getThumbSize() {
        return thumbSize;
    }

    public final int getDefaultThumbSize() {
        return defaultThumbSize;
    }

    /**
     * Returns the absolute path <music folder>/<name>.mp3, copying the asset "<name>.mp3" there
     * first if the file is missing; "Memory" gives .../Memory.mp3. An existing file is reused
     * without copying, and the result is null when storage is unavailable or name is null.
     */
    public static String getMusicFilePath(Context context, String name) {
        String musicFile = null;
        if (AssetUtils.isStorageAvailable() && name != null) {
            File file = new File(ScreenUtils.getMusicFolder(context)
                    + "/" + name + ".mp3");
            if (!file.exists()) {
                AssetUtils.copyAssetToFile(context.getAssets(), file, name + ".mp3");
            }
            musicFile = file.getAbsolutePath();
        }
        return musicFile;
    }

    /**
     * Cuts at the last dot: "song.mp3" gives "song", "a.b.mp3" gives "a.b", ".mp3" gives "". A
     * string without a dot, an empty string or null comes back unchanged.
     */
    public static String stripExtension(String str) {
        if (!TextUtils.isEmpty(str)) {
            int lastDot = str.lastIndexOf('.');
            if (lastDot >= 0 && lastDot < str.length()) {
                str = str.substring(0, lastDot);
            }
        }
        return str;
    }

    /**
     * Matches on item type plus path, with TextUtils.equals treating two null paths as equal;
     * other fields are ignored, so distinct items sharing type and path count as a match.
     */
    public static boolean containsItem(List<MediaItem> list, MediaItem selectedMediaItem) {
        for (int i = 0; i < list.size(); i++) {
            MediaItem item = list.get(i);
            if (item.getItemType() == selectedMediaItem.getItemType()
                    && TextUtils.equals(item.getPath(), selectedMediaItem.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same matching as containsItem; gives the first matching index, or -1 when none matches.
     */
    public static int indexOfItem(List<MediaItem> list, MediaItem selectedMediaItem) {
        for (int i = 0; i < list.size(); i++) {
            MediaItem item = list.get(i);
            if (item.getItemType() == selectedMediaItem.getItemType()
                    && TextUtils.equals(item.getPath(), selectedMediaItem.getPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected final Bitmap decodeThumb(Object id, int width, int height) {
        Context context = InstashotApplication.getAppContext();
        long albumId = Long.valueOf(String.valueOf(id));
        Bitmap bitmap;
        if (albumId != -1L || defaultCover == null) {
            bitmap = decodeAlbumArt(context, albumId, width, height);
            if (bitmap != null) {
                return bitmap;
            }
            // Fall back to the default cover when the album art can't be decoded
            if (!BitmapUtils.isValid(defaultCover)) {
                return null;
            }
        }
        // The drawable's own bitmap is returned, so all fallback thumbnails share one Bitmap
        // instance.
        bitmap = defaultCover.getBitmap();
        return bitmap;
    }

    /**
     * A bounds-only pass reads the art's size, the sample size is chosen from it, then a second
     * pass decodes and scales to exactly (width - 1) x height. Example: 1000x1000 art at 121x120
     * halves 500, 250, 125, 62 while both sides exceed 120, ending at sample 8, so about 125x125
     * is decoded and then scaled to 120x120.
     */
    private static Bitmap decodeAlbumArt(Context context, long album, int width, int height) {
        width = width - 1;
        BitmapFactory.Options options = thumbDecodeOptions;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(albumArtUri, album);
        if (uri == null) {
            return null;
        } else {
            ParcelFileDescriptor pfd = null;
            int outWidth;
            int outHeight;
            int sampleSize;
            try {
                // Throws FileNotFoundException when the album has no stored art, which the first
                // catch turns into a null result.
                pfd = resolver.openFileDescriptor(uri, "r");
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                // Double the sample size while the halved image is still larger than requested
                outWidth = options.outWidth >> 1;
                outHeight = options.outHeight >> 1;
                sampleSize = 1;
                while (outWidth > width && outHeight > height) {
                    outWidth >>= 1;
                    outHeight >>= 1;
                    sampleSize <<= 1;
                }
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                Bitmap bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                // After the real decode, outWidth and outHeight hold the decoded size; scaling is
                // skipped only on an exact match, and the sampled bitmap is recycled only when
                // createScaledBitmap returned a different one.
                if (bm != null && (options.outWidth != width || options.outHeight != height)) {
                    Bitmap newBm = Bitmap.createScaledBitmap(bm, width, height, true);
                    if (newBm != bm) {
                        bm.recycle();
                        bm = newBm;
                    }
                }
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException e) {
                    }
                }
                return bm;
            } catch (FileNotFoundException fnfe) {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException ex) {
                    }
                }
                return null;
            } catch (Exception e) {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException ex) {
                    }
                }
                return null;
            } catch (Throwable th) {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (IOException ex) {
                    }
                }
                throw th;
            }
        }
    }

    static {
        // RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and keeps no alpha channel.
        thumbDecodeOptions = new BitmapFactory.Options();
        thumbDecodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        thumbDecodeOptions.inDither = true;

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inDither = true;

        albumArtUri = Uri.parse("content://media/external/audio/albumart");
    }

    /**
     * Copying runs on RxJava's IO scheduler and the callbacks on the Android main thread. The
     * returned Disposable is dropped, so the copy cannot be cancelled, and a null context only
     * logs.
     */
    public static void prepareOwnAppMusics(Context context) {
        if (context == null) {
            LogUtils.log("MusicUtils", "prepareOwnAppMusics failed: context == null");
        } else {
            Observable.create(new MusicCopySource(context))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new MusicCopyOnSuccess(), new MusicCopyOnError(), new MusicCopyOnComplete());
        }
    }
}
