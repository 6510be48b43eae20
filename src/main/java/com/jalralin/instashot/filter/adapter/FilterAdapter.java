/*
 * Shows filter thumbnails, each rendered from one shared source bitmap with that filter's
 * property, plus a cover and a strength label on the selected row. onBindViewHolder looks in a
 * BitmapCache under keyPrefix plus position. On a miss it starts a FilterThumbTask on the shared
 * executor, which renders in the background under a static lock, then caches the result and shows
 * it only if the ImageView still carries that task as its tag. The renderer is created by the
 * first task and freed by ReleaseTask after release cancels pending tasks.
 */
package com.jalralin.instashot.filter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.appconfig.BitmapCache;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.graphicproc.filter.ImageFilterRenderer;
import com.jalralin.instashot.common.AdAsyncTask;
import com.jalralin.instashot.filter.model.FilterInfo;
import com.video.nin.cut.face.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FilterInfo> filters;
    private Bitmap bitmap;

    private BitmapCache cache;
    /**
     * Prefix of every cache key: prefix "a" and position 3 give key "a3", so after setKeyPrefix
     * later binds look up different entries.
     */
    private String keyPrefix;
    // when true, the strength is also shown while the first item is selected.
    private boolean strengthVisible;
    private int selectedIndex;

    /**
     * Package-visible so ReleaseTask can release and null it; it is created with the bitmap
     * present at that time, so a later setBitmap does not change what it renders.
     */
    ImageFilterRenderer renderer;
    private Context context;

    private ExecutorService executor;
    // shared lock guarding the thumbnail renderer.
    private static final Lock decodeLock = new ReentrantLock();

    /**
     * Unfinished tasks; each task adds itself in its constructor and removes itself in
     * onPostExecute.
     */
    private List<FilterThumbTask> pendingTasks;

    public FilterAdapter(Context context, List<FilterInfo> filters, Bitmap bitmap, BitmapCache cache, String keyPrefix) {
        this.context = context;
        this.filters = filters;
        this.bitmap = bitmap;
        this.cache = cache;
        this.keyPrefix = keyPrefix;
        pendingTasks = new ArrayList<>();
        executor = AdAsyncTask.getDefaultExecutor();
    }

    public final List<FilterInfo> getFilters() {
        return filters;
    }

    public final boolean isStrengthVisible() {
        return strengthVisible;
    }

    public final void hideStrength() {
        strengthVisible = false;
    }

    public final void release() {
        // Does nothing unless called on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // cancel submitted FilterThumbTask
            for (FilterThumbTask task : pendingTasks) {
                if (task != null) {
                    task.cancel();
                }
            }
            pendingTasks.clear();

            executor.submit(new ReleaseTask(this));
        }
    }

    public final void setSelectedIndex(int index) {
        // notifyItemChanged only schedules rebinds, so both rows are redrawn with the new index
        // even though it is assigned after the calls.
        if (selectedIndex != index) {
            notifyItemChanged(selectedIndex);
            notifyItemChanged(index);
            selectedIndex = index;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.filter_thumb_item, parent, false);
        return new ThumbViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThumbViewHolder viewHolder = (ThumbViewHolder) holder;

        final FilterInfo filter = filters.get(position);
        viewHolder.name.setText(filter.getName());

        String key = keyPrefix + position;

        Bitmap thumb = cache.get(key);
        FilterThumbTask task = (FilterThumbTask) viewHolder.thumb.getTag();
        // A recycled holder may still carry a task for another key; it is cancelled and dropped
        // from pendingTasks so its result cannot replace this row's image.
        if (task != null && !task.key.endsWith(key)) {
            task.cancel();
            pendingTasks.remove(task);
        }

        // A task starts only on a cache miss with a valid source bitmap; it becomes the view's tag
        // so onPostExecute can check that it still owns the view.
        if (thumb == null && BitmapUtils.isValid(bitmap)) {
            task = new FilterThumbTask(viewHolder.thumb, key, filter, cache);
            viewHolder.thumb.setTag(task);
            task.executeOnExecutor(executor, new Void[0]);
        }

        if (BitmapUtils.isValid(thumb)) {
            viewHolder.thumb.setImageBitmap(thumb);
        }

        if (position == selectedIndex) {
            viewHolder.cover.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(-1);
        } else {
            viewHolder.cover.setVisibility(View.GONE);
            viewHolder.name.setTextColor(-1);
        }

        // The label shows only on the selected row, and on row 0 only when strengthVisible is set;
        // the value is r() times 100 truncated, so 0.756 shows "75".
        if ((position == 0 && !strengthVisible) || position != selectedIndex) {
            viewHolder.strength.setVisibility(View.GONE);
        } else {
            viewHolder.strength.setVisibility(View.VISIBLE);
            viewHolder.strength.setText("" + (int) (filter.getFilterProperty().r() * 100f));
        }

    }

    @Override
    public final int getItemCount() {
        return filters != null ? filters.size() : 0;
    }

    public final FilterInfo getFilter(int index) {
        return filters == null ? null : filters.get(index);
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public final void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    private final class FilterThumbTask extends AdAsyncTask {
        private final WeakReference<ImageView> imageViewRef;
        private final FilterInfo filter;
        private final String key;
        private final BitmapCache cache;

        // execute thumbnail rendering on background thread
        @Override
        protected final Object doInBackground(Object[] params) {
            return renderImage();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Bitmap bitmap = (Bitmap) result;
            new StringBuilder("onPostExecute:").append(key);

            // Removal comes before the cancel check, so cancelled tasks also leave the list.
            pendingTasks.remove(this);

            if (isCancelled() || bitmap == null) {
                return;
            }

            cache.put(key, bitmap);

            ImageView ivThumb = imageViewRef.get();
            if (ivThumb != null) {
                FilterThumbTask st = (FilterThumbTask) ivThumb.getTag();
                // If the view was rebound to another task meanwhile, the bitmap stays cached but
                // is not shown here.
                if (st != null && st == this) {
                    ivThumb.setImageBitmap(bitmap);
                }
            }
        }

        FilterThumbTask(ImageView thumb, String key, FilterInfo filter, BitmapCache cache) {
            this.imageViewRef = new WeakReference<>(thumb);
            this.key = key;
            this.filter = filter;
            this.cache = cache;

            pendingTasks.add(this);
        }

        // rendering the image thumbnail
        private Bitmap renderImage() {
            new StringBuilder("doInBackground start:").append(key);
            Bitmap thumbnail = null;

            // The static lock lets only one task, across every adapter instance, create the
            // renderer or set a property and render at a time.
            decodeLock.lock();
            try {
                // The source bitmap may have become invalid since the task was queued; then null
                // is returned and nothing is cached.
                if (BitmapUtils.isValid(bitmap)) {
                    if (renderer == null) {
                        renderer = new ImageFilterRenderer(context);
                        renderer.setBitmap(bitmap);
                    }
                    renderer.setFilterProperty(filter.getFilterProperty());
                    thumbnail = renderer.render();
                } else {
                    LogUtils.e("", "Bitmap is recycled:" + key);
                }
            } finally {
                decodeLock.unlock();
            }
            new StringBuilder("doInBackground end:").append(key);

            return thumbnail;
        }
    }

    private static final class ThumbViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;  // the filter thumbnail image
        ImageView cover; // shows if item is selected
        TextView name; // shows filter name
        TextView strength; // shows strength of filter

        ThumbViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.filter_thumb);
            cover = itemView.findViewById(R.id.filter_thumb_cover);
            name = itemView.findViewById(R.id.filter_name);
            strength = itemView.findViewById(R.id.filter_strength);
        }
    }

}
