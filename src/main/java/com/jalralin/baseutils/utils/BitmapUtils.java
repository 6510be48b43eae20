/*
 * Checks that bitmaps are usable, saves them to a file, and decodes content URIs at reduced size.
 * decodeBitmap reads the bounds first through decode, then opens the URI again for the sampled
 * decode. Read and decode failures are logged and return false or null rather than throwing.
 */
package com.jalralin.baseutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.jalralin.baseutils.io.stream.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean isValid(BitmapDrawable drawable) {
        return drawable != null && isValid(drawable.getBitmap());
    }

    /**
     * Same check as isValid.
     */
    public static boolean isBitmapUsable(Bitmap bitmap) {
        return isValid(bitmap);
    }

    /**
     * Writes bitmap to path in the given format at full quality.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        if (!isValid(bitmap) || path == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Returns false when compress fails. Quality 100 matters only for lossy formats; PNG
            // ignores it.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.warn("BitmapUtils", "saveBitmap failed: " + path, e);
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Decodes the image at uri, scaled down by a power of two until it is no larger than
     * reqWidth x reqHeight. Null if it can't be read.
     */
    public static Bitmap decodeBitmap(Context context, int reqWidth, int reqHeight, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        if (!decode(context, uri, options)) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample while half the size still covers both requested sides. For 4000x3000
        // asked at 1000x750, it goes 2, then 4, and stops before 8, giving 1000x750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        InputStream in = null;
        // The stream is opened again because the bounds pass used up the first one.
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            LogUtils.e("BitmapUtils", "decodeBitmap failed: " + uri + ", " + e);
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    private static boolean decode(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            // A bounds-only decode returns no bitmap, so success is judged by both sizes being
            // positive.
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (IOException | RuntimeException e) {
            LogUtils.e("BitmapUtils", "read bounds failed: " + uri + ", " + e);
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
