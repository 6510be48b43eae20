package com.jalralin.mvp.presenter2;

import a.b.b.b_2;
import a.b.g_2;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.crypto.digest.HashUtils;
import com.jalralin.mvp.view.GalleryView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads picked videos into clips through a chained pipeline, holding one pending subscription per
 * URI string so single loads or all loads can be cancelled.
 */
public final class VideoGalleryPresenter extends BaseVideoPresenter<GalleryView> {
    Map<String, b_2> pendingLoads = new HashMap<>();

    public VideoGalleryPresenter(GalleryView view) {
        super(view);
    }

    @SuppressLint("CheckResult")
	public final void loadVideo(final int finishIndex, Uri uri) {
        synchronized (this) {
            b_2 disposable =
                    g_2.a(new UriResolveSource(this, uri))
                            .a(new VideoInfoFunction(this))
                            .b(a.b.g.a_2.a())
                            .a(a.b.a.b.a_2.a())
                            .a(new ClipCreateFunction(this))
                            .a(new InitSuccessConsumer(this, finishIndex, uri),
                                    new InitErrorConsumer(this, finishIndex, uri),
                                    new InitCompleteAction(this));
            // Entries are keyed by uri.toString(). Loading the same URI again replaces the earlier
            // entry, so cancelLoad can no longer reach the earlier subscription.
            pendingLoads.put(uri.toString(), disposable);
        }
    }

    @Override
    public final void onDestroy() {
        // Only forgets the entries. Running loads are not disposed here; cancelAll does that.
        pendingLoads.clear();
        super.onDestroy();
    }

    /**
     * Does nothing for an unknown URI. The entry is disposed and removed only while its b()
     * returns false.
     */
    public final void cancelLoad(Uri uri) {
        b_2 disposable = pendingLoads.get(uri.toString());
        if (disposable != null && !disposable.b()) {
            disposable.a();
            pendingLoads.remove(uri.toString());
        }
    }

    @Override
    public final String getLogTag() {
        return null;
    }

    /**
     * Tells the view which index failed to load. Always returns false.
     */
    boolean reportError(int finishIndex) {
        view.onLoadFailed(finishIndex);
        return false;
    }

    /**
     * Copies a URI that has no local path into the cache dir, naming the file after a hash of the
     * URI. Returns null for a null URI, a failed copy or any exception.
     */
    String copyToTempFile(Uri uri) {
        String result = null;
        if (uri != null) {
            try {
                File cacheDir = new File(ScreenUtils.getCacheDirPath(context));
                File outputFile = File.createTempFile(HashUtils.hash(uri.toString()), "mp4", cacheDir);
                if (ScreenUtils.copyUriToFile(context, uri, outputFile.getAbsolutePath())) {
                    result = outputFile.getAbsolutePath();
                }
            } catch (Exception e) {
                com.google.b.a.a.a.a.a_2.a(e);
            }
        }
        return result;
    }

    @Override
	public final boolean onCancel() {
        return false;
    }

    @Override
	public final boolean onBackPressed() {
        return false;
    }

    /**
     * Disposes each entry whose b() is false, then empties the map, including the entries that
     * were already done.
     */
    public final void cancelAll() {
        for (Map.Entry<String, b_2> entry : pendingLoads.entrySet()) {
            b_2 disposable = entry.getValue();
            if (!disposable.b()) {
                disposable.a();
            }
        }
        pendingLoads.clear();
    }
}
