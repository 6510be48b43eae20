/*
 * Exposes a content or file URI as a byte stream through open, read, seek and close calls that
 * return integer codes, with -1 for failure. open and reopen both use openStream, which opens the
 * URI through the application's ContentResolver, wraps it in a BufferedInputStream and resets the
 * position and the size cache. The stream only moves forward, so mReadCount tracks the position
 * and seek reaches earlier positions by reopening and skipping from the start. open must succeed
 * before read or seek do anything.
 */
package com.jalralin.instashot.common;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.InstashotApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class JNIUriInterface {
    /**
     * Bytes consumed so far by reads and skips, which is the position seek reports.
     */
    private long mReadCount;
    // -1000 means the size has not been queried yet
    private long mCachedSize = -1000;
    private InputStream inputStream;
    private BufferedInputStream bufferedInput;
    private Uri uri;

    public int open(String uriString) {
        LogUtils.e("JNIUriInterface", "open uriString=" + uriString);
        if (uriString.startsWith("inshot://")) {
            Uri parseUri = Uri.parse(uriString.substring(9));
            if (parseUri != null) {
                uri = parseUri;
                if (openStream()) {
                    return OPEN_FD;
                }
            }
        }
        return OPEN_FAIL;
    }

    private boolean reopen() {
        LogUtils.e("JNIUriInterface", "reOpen");
        // close drops the buffered stream and the stream under it. openStream then starts again at
        // byte 0 with mReadCount reset.
        close();
        return openStream();
    }

    private boolean openStream() {
        mCachedSize = -1000;
        mReadCount = 0;
        boolean openSucceed = false;
        LogUtils.e("JNIUriInterface", "open");
        try {
            inputStream = InstashotApplication.getAppContext().getContentResolver().openInputStream(uri);
            bufferedInput = new BufferedInputStream(inputStream);
            openSucceed = true;
        } catch (FileNotFoundException e) {
            LogUtils.e("JNIUriInterface", "Open FileNotFoundException=" + ScreenUtils.getStackTraceString(e));
        } catch (Exception e) {
            LogUtils.e("JNIUriInterface", "Open Exception=" + ScreenUtils.getStackTraceString(e));
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return openSucceed;
    }

    public int read(byte[] buf) {
        LogUtils.e("JNIUriInterface", "read");
        int read = -1;
        if (bufferedInput != null) {
            try {
                read = bufferedInput.read(buf);
                // read returns -1 at end of stream and also on a read error, so the count grows
                // only on positive reads.
                if (read > 0) {
                    mReadCount += read;
                }
            } catch (IOException e) {
                LogUtils.e("JNIUriInterface", "Read IOException=" + ScreenUtils.getStackTraceString(e));
            } catch (Exception e) {
                LogUtils.e("JNIUriInterface", "Read Exception=" + ScreenUtils.getStackTraceString(e));
            }
        }
        return read;
    }

    /**
     * Seeks by skipping forward, reopening the stream when moving backwards.
     * With {@link #SEEK_SIZE} the total size of the content is returned instead.
     */
    public long seek(long targetPos, int whence) {
        Cursor cursor = null;
        LogUtils.e("JNIUriInterface", "seek");
        long pos = -1;
        if (bufferedInput == null) {
            return -1;
        }
        switch (whence) {
            case SEEK_SET:
                // A forward target skips from the current position, while a target at or before it
                // reopens and skips from the start. With mReadCount at 100, target 250 skips 150,
                // while target 40 reopens and skips 40.
                if (targetPos > mReadCount) {
                    try {
                        pos = bufferedInput.skip(targetPos - mReadCount);
                    } catch (IOException e) {
                        LogUtils.e("JNIUriInterface", "SEEK_SET IOException1=" + ScreenUtils.getStackTraceString(e));
                        return -1;
                    }
                    // skip can move fewer bytes than asked, so the actual count is returned rather
                    // than the target.
                    mReadCount += pos;
                    return mReadCount;
                } else if (reopen()) {
                    try {
                        pos = bufferedInput.skip(targetPos);
                    } catch (IOException e2) {
                        LogUtils.e("JNIUriInterface", "SEEK_SET IOException2=" + ScreenUtils.getStackTraceString(e2));
                        return -1;
                    }
                    mReadCount += pos;
                    return mReadCount;
                } else {
                    return -1;
                }
            case SEEK_CUR:
                // A negative offset becomes an absolute target. At mReadCount 100 and offset -30,
                // the stream reopens and skips 70, and a target before byte 0 returns -1.
                long targetTotalPos = mReadCount + targetPos;
                if (0 > targetPos) {
                    if (targetTotalPos >= 0 && reopen()) {
                        try {
                            pos = bufferedInput.skip(targetTotalPos);
                        } catch (IOException e3) {
                            LogUtils.e("JNIUriInterface", "SEEK_CUR targetPos=" + targetTotalPos + ", pos=" + targetPos);
                            LogUtils.e("JNIUriInterface", "SEEK_CUR IOException=" + ScreenUtils.getStackTraceString(e3));
                            return -1;
                        }
                        mReadCount += pos;
                        return mReadCount;
                    } else {
                        return -1;
                    }
                }
                // Zero or positive offsets skip forward from the current position.
                try {
                    pos = bufferedInput.skip(targetPos);
                } catch (IOException e4) {
                    LogUtils.e("JNIUriInterface", "SEEK_CUR pos=" + targetPos + ", mReadCount=" + mReadCount);
                    LogUtils.e("JNIUriInterface", "SEEK_CUR IOException=" + ScreenUtils.getStackTraceString(e4));
                    return -1;
                }
                mReadCount += pos;
                return mReadCount;
            case SEEK_SIZE:
                try {
                    if (mCachedSize != -1000) {
                        return mCachedSize;
                    }
                    if (uri.toString().startsWith("file:///")) {
                        String path = Uri.decode(uri.getEncodedPath());
                        mCachedSize = new File(path).length();
                        return mCachedSize;
                    }
                    // Other URIs ask the provider for OpenableColumns.SIZE. Anything but exactly
                    // one row caches -1, and an exception returns -1 without caching.
                    cursor = InstashotApplication.getAppContext().getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
                    if (cursor.getCount() == 1) {
                        cursor.moveToFirst();
                        long size = cursor.getLong(0);
                        mCachedSize = size;
                        pos = size;
                    } else {
                        mCachedSize = -1;
                    }
                } catch (Exception e5) {
                    LogUtils.e("JNIUriInterface", "SEEK_SIZE Exception=" + ScreenUtils.getStackTraceString(e5));
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return pos;
        }
        return -1;
    }

    public int close() {
        LogUtils.e("JNIUriInterface", "close");
        int close = -1;
        try {
            // Also returns 0 when nothing is open. The fields keep their values after closing.
            if (bufferedInput != null) {
                bufferedInput.close();
            }
            close = 0;
        } catch (IOException e) {
            LogUtils.e("JNIUriInterface", "close IOException=" + ScreenUtils.getStackTraceString(e));
        }
        return close;
    }

    public static final int OPEN_FD = 1;
    public static final int OPEN_FAIL = -1;
    public static final int SEEK_SET = 0;
    public static final int SEEK_CUR = 1;
    /**
     * Any whence value other than these three makes seek return -1.
     */
    public static final int SEEK_SIZE = 0x10000;
}
