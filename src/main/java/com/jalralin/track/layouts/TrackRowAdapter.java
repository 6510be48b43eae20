/*
 * Outer adapter for the track rows: each row holds a horizontal line list whose adapter and
 * decoration are created on first bind and re-pointed at the new row on reuse. After every bind
 * the line list is refreshed and scrolled to the horizontal position the callback computes for
 * that row, retrying every 33 ms while the list is still computing its layout. Each line list
 * created is also kept in the set returned by getAttachedLists.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.nin.cut.face.R;

import java.util.HashSet;
import java.util.Set;

final class TrackRowAdapter extends RecyclerView.Adapter {
    private final Handler handler;
    private Context context;
    /**
     * A negative value means no fallback offset; see ScrollToPositionTask.
     */
    private float pendingOffset = -1.0F;
    private HashSet<RecyclerView> attachedLists;
    private TrackLayoutCallback callback;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int row) {
        RecyclerView recycler = (RecyclerView) ((BaseViewHolder) holder).getView(R.id.recycler_line_list);
        LineListAdapter listAdapter = (LineListAdapter) recycler.getAdapter();
        if (listAdapter == null) {
            listAdapter = new LineListAdapter(row, callback);
            recycler.setAdapter(listAdapter);
        } else {
            listAdapter.setPosition(row);
        }

        // Treats the decoration at index 0 as this adapter's own, which is the one added below on
        // first bind.
        LineItemDecoration decoration = recycler.getItemDecorationCount() > 0 ? (LineItemDecoration) recycler.getItemDecorationAt(0) : null;
        if (decoration == null) {
            recycler.addItemDecoration(new LineItemDecoration(row, callback));
        } else {
            decoration.setPosition(row);
        }

        // Drops retries queued for this list by an earlier bind; they were posted with the list as
        // token and would otherwise scroll it to the old row.
        handler.removeCallbacksAndMessages(recycler);
        scrollWhenReady(listAdapter, recycler, row);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new XBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.track_row_item_layout, parent, false));
        RecyclerView recycler = (RecyclerView) holder.getView(R.id.recycler_line_list);
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setLayoutManager(new FixedLinearLayoutManager(context, 0, false));
        attachedLists.add(recycler);
        return holder;
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the adapter must
     * be created on a thread that has one.
     */
    TrackRowAdapter(Context context, TrackLayoutCallback callback) {
        attachedLists = new HashSet<>();
        this.context = context;
        this.callback = callback;
        handler = new Handler();
    }

    final void setPendingOffset(float offset) {
        pendingOffset = offset;
    }

    final void setCallback(TrackLayoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return callback.getCount();
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    // Retries until the list has finished computing its layout.
    private void scrollWhenReady(LineListAdapter listAdapter, RecyclerView recycler, int row) {
        // RecyclerView rejects notifyDataSetChanged during a layout pass, so the work is reposted
        // 33 ms later with the list as token, letting a later bind cancel it.
        if (recycler.isComputingLayout()) {
            handler.postAtTime(() -> scrollWhenReady(listAdapter, recycler, row), recycler, SystemClock.uptimeMillis() + 33L);
        } else {
            listAdapter.notifyDataSetChanged();
            (new ScrollToPositionTask(recycler, row)).run();
        }

    }

    final Set<RecyclerView> getAttachedLists() {
        return attachedLists;
    }

    private final class ScrollToPositionTask implements Runnable {
        int position;
        RecyclerView list;

        ScrollToPositionTask(RecyclerView list, int position) {
            this.position = position;
            this.list = list;
        }

        @Override
        public final void run() {
            if (callback != null && list != null) {
                float scroll = callback.getPendingScroll();
                float[] offsets;
                // The callback's scroll is used unless it is negative; then a pendingOffset of 0
                // or more replaces it. Example: scroll -1 and pendingOffset 250 use 250.
                if (scroll < 0.0F && pendingOffset >= 0.0F) {
                    offsets = callback.computeScrollOffsets(position, pendingOffset);
                } else {
                    offsets = callback.computeScrollOffsets(position, scroll);
                }

                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset((int) offsets[0], (int) offsets[1]);
            }

        }
    }

}
