/*
 * Loads picked gallery videos into MediaClips through an RxJava chain and tracks each running load
 * by URI so it can be cancelled. loadVideo runs UriResolveSource and VideoInfoFunction on the io
 * scheduler, then ClipCreateFunction and the consumers on the main thread. Each consumer removes
 * its URI from pendingLoads when it finishes.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.crypto.digest.HashUtils;
import com.jalralin.mvp.view.GalleryView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class VideoGalleryPresenter extends BaseVideoPresenter<GalleryView> {
    /**
     * Maps a URI string to the disposable of its running load; a second load of the same URI
     * replaces the first entry, so cancelLoad then reaches only the newer one.
     */
    Map<String, Disposable> pendingLoads = new HashMap<>();

    public VideoGalleryPresenter(GalleryView view) {
        super(view);
    }

    @SuppressLint("CheckResult")
	public final void loadVideo(final int finishIndex, Uri uri) {
        synchronized (this) {
            Disposable disposable =
                    Observable.create(new UriResolveSource(this, uri))
                            .map(new VideoInfoFunction(this))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .map(new ClipCreateFunction(this))
                            .subscribe(new InitSuccessConsumer(this, finishIndex, uri),
                                    new InitErrorConsumer(this, finishIndex, uri),
                                    new InitCompleteAction(this));
            pendingLoads.put(uri.toString(), disposable);
        }
    }

    @Override
    public final void onDestroy() {
        pendingLoads.clear();
        super.onDestroy();
    }

    /**
     * Disposing stops the chain, so neither consumer runs; the entry is therefore removed here
     * instead.
     */
    public final void cancelLoad(Uri uri) {
        Disposable disposable = pendingLoads.get(uri.toString());
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            pendingLoads.remove(uri.toString());
        }
    }

    @Override
    public final String getLogTag() {
        return null;
    }

    /**
     * Passes the failed load's gallery index to setSelectedCount; InitErrorConsumer does not read
     * the returned false.
     */
    boolean reportError(int finishIndex) {
        view.setSelectedCount(finishIndex);
        return false;
    }

    /**
     * Copies the URI's content into a new cache file, named from a hash of the URI plus the random
     * part and ".mp4" suffix that createTempFile adds. It returns that path, or null for a null
     * URI, a failed copy or any exception.
     */
    String copyToTempFile(Uri uri) {
        String result = null;
        if (uri != null) {
            try {
                File cacheDir = new File(ScreenUtils.getCacheDirPath(context));
                File outputFile = File.createTempFile(HashUtils.hash(uri.toString()), ".mp4", cacheDir);
                if (ScreenUtils.copyUriToFile(context, uri, outputFile.getAbsolutePath())) {
                    result = outputFile.getAbsolutePath();
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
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
     * Disposes each load still running, then empties the map, since disposed chains reach neither
     * consumer to remove their own entries.
     */
    public final void cancelAll() {
        for (Map.Entry<String, Disposable> entry : pendingLoads.entrySet()) {
            Disposable disposable = entry.getValue();
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        pendingLoads.clear();
    }
}
