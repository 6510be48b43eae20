package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.video.nin.cut.face.R;

/**
 * Sets click and long click listeners on the item views of a RecyclerView as they are
 * attached, and reports the clicked item's adapter position.
 */
public final class ItemClickSupport {
    final RecyclerView recyclerView;
    OnItemClickListener clickListener;
    OnItemLongClickListener longClickListener;
    /**
     * Each proxy is a single instance shared by every item view.
     */
    View.OnClickListener onClickProxy = new ItemClickHandler(this);
    View.OnLongClickListener onLongClickProxy = new ItemLongClickHandler(this);
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new ItemAttachListener(this);

    /**
     * Stores this instance as a tag of the RecyclerView and listens for its child views
     * being attached.
     *
     * @param recyclerView The RecyclerView whose item clicks / long clicks you
     *                     need to support.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets from() find this instance again, so each RecyclerView gets only one.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(this.attachListener);
    }

    /**
     * Get the ItemClickSupport for the given recyclerView instance.
     *
     * @param view The RecyclerView currently support click events.
     * @return The ItemClickSupport itself or a new instance associated to
     * the RecyclerView.
     */
    public static ItemClickSupport from(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        // A new instance is created only when the view carries no tag, and it stores itself as
        // that tag.
        return support == null ? new ItemClickSupport(view) : support;
    }

    /**
     * Register a callback to be invoked when a item in this RecyclerView has
     * been clicked.
     *
     * @param listener The callback that will run.
     */
    public final ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        // The proxy is installed only on item views attached after a listener is set. Views
        // attached earlier stay without it until they are attached again.
        clickListener = listener;
        return this;
    }

    /**
     * Interface definition for a callback to be invoked when an itemView of this
     * RecyclerView has been clicked.
     */
    public interface OnItemClickListener {

        /**
         * Callback method to be invoked when an itemView in this RecyclerView has
         * been clicked.
         *
         * @param recyclerView The RecyclerView who's item view was clicked.
         * @param position     The position of the view in the adapter.
         */
        void onItemClick(RecyclerView recyclerView, int position);
    }

    public interface OnItemLongClickListener {
        /**
         * The result is returned from onLongClick, so true consumes the long press.
         */
        boolean onItemLongClick();
    }

}
