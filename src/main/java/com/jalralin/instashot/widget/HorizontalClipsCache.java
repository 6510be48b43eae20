/*
 * Loads strip thumbnails through a memory-only bitmap cache, with a bounded queue of LoadTask
 * requests for misses. A miss enqueues a task under the lock and, if no stream is running, starts
 * an RxJava stream on a fresh single-thread executor, with results delivered to ThumbnailConsumer
 * on the main thread. The error and completion handlers clear flowable, so the next miss starts a
 * new stream. release tears all of this down.
 */
package com.jalralin.instashot.widget;

import io.reactivex.Observable;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jalralin.baseutils.cache.ImageCache;
import com.jalralin.baseutils.utils.BitmapUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final
class HorizontalClipsCache {
    private final String tag = "HorizontalClipsCache";
    /**
     * Non-null while a load stream is running; the error and completion handlers set it back to
     * null.
     */
    volatile Observable<LoadTask> flowable;
    ImageCache thumbCache;
    volatile boolean enabled = true;
    private Context context;
    private List<LoadTask> pending;
    private Lock lock;
    private Condition notEmpty;
    private Listener callback;
    private ExecutorService executor;
    WidgetManager helper;

    public HorizontalClipsCache(Context context, WidgetManager helper) {
        this.context = context;
        this.helper = helper;
        ImageCache.CacheParams params = new ImageCache.CacheParams(context, "thumbs");
        // Thumbnails are held in memory only, because disk caching is turned off here.
        params.diskCacheEnabled = false;
        params.setMemoryCacheSizePercent(0.5F);
        this.thumbCache = ImageCache.create(params);
        this.pending = new LinkedList();
        this.lock = new ReentrantLock();
        this.notEmpty = this.lock.newCondition();
    }

    public final void loadThumbnail(final String path, final int width, final int height, long duration, long timestamp, int positionLeft, float scale, ImageView view) {
        if (!TextUtils.isEmpty(path) && view != null) {
            // Entries are keyed by path and timestamp, so one frame of a file is shared across
            // cells: path p at 2000 gives the key p/2000.
            String key = path + "/" + timestamp;
            BitmapDrawable bitmapDrawable = this.thumbCache.get(key);
            boolean isLoadFinished = false;
            // With a valid cached bitmap, the image is set at once on the calling thread and no
            // task is queued.
            if (BitmapUtils.isValid(bitmapDrawable)) {
                bitmapDrawable.getBitmap();
                view.setImageDrawable(bitmapDrawable);
                isLoadFinished = true;
            }

            if (!isLoadFinished) {
                this.enabled = true;
                LoadTask loadTask = new LoadTask(path, width, height, timestamp, positionLeft, scale, view, duration);
                this.lock.lock();

                try {
                    // The queue is capped at ten: the add that makes it eleven evicts the oldest
                    // request, so the stalest loads are dropped first.
                    this.pending.add(loadTask);
                    this.notEmpty.signal();
                    if (this.pending.size() > 10) {
                        this.pending.remove(0);
                    }
                } finally {
                    this.lock.unlock();
                }

                // One stream at a time; each rebuild runs on a new single-thread executor and
                // delivers its results on the main thread.
                if (this.flowable == null) {
                    this.flowable = Observable.create(new QueuePollSubscriber(this));
                    // A new single-thread executor is created every time the stream is rebuilt;
                    // the previous one is shut down.
                    if (this.executor != null) {
                        this.executor.shutdown();
                    }
                    this.executor = Executors.newSingleThreadExecutor();
                    this.flowable.subscribeOn(io.reactivex.schedulers.Schedulers.from(this.executor)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ThumbnailConsumer(this), new ThumbnailErrorConsumer(this, path), new ThumbnailCompleteAction(this, path));
                }
            }
        }
    }

    // Waits briefly for a task; once the queue grows past five, the newest task is taken first
    final LoadTask takeNext() throws InterruptedException {
        this.lock.lock();

        LoadTask next;
        try {
            // With nothing pending, it waits up to 500 ms for loadThumbnail's signal and returns
            // null if the queue is still empty.
            if (this.pending.size() == 0) {
                this.notEmpty.await(500L, TimeUnit.MILLISECONDS);
            }

            // With seven pending, the most recently added task is returned; with three, the oldest
            // is.
            if (this.pending.size() > 5) {
                next = this.pending.remove(this.pending.size() - 1);
                return next;
            }

            if (this.pending.size() > 0) {
                next = this.pending.remove(0);
                return next;
            }
        } finally {
            this.lock.unlock();
        }

        return null;
    }

    /**
     * Clears cached bitmaps and pending tasks, stops the executor and drops the stream, so the
     * next loadThumbnail starts over with a fresh executor.
     */
    public final void release() {
        if (this.thumbCache != null) {
            this.thumbCache.clear();
        }

        this.lock.lock();

        try {
            this.pending.clear();
        } finally {
            this.lock.unlock();
        }

        this.enabled = false;
        if (this.executor != null) {
            this.executor.shutdown();
            this.executor = null;
        }
        this.flowable = null;
        this.callback = null;
    }

    interface Listener {
    }
}
