/*
 * Wraps any adapter that is set in a FooterAdapter, which pads the items to whole rows and then
 * adds one row of cells per footer view. Adding a footer or changing the column count tells the
 * wrapper to notify the grid, so the grid recounts. The wrapper also forwards the inner adapter's
 * change events. setAdapter unregisters the previous wrapper's observer before wrapping the new
 * adapter.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows footer views after its items, each on a row of its own. The items keep
 * their positions, so item clicks report the adapter's own positions.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> footers = new ArrayList<>();
    private FooterAdapter footerAdapter;
    /**
     * 0 until setNumColumns is called; a value of 0 or less makes getColumns fall back to the
     * grid's own count.
     */
    private int requestedColumns;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        footers.add(view);
        // Footers added before any adapter need no notification, because the wrapper reads the
        // list on every count.
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (footerAdapter != null) {
            // Unregistering stops the old inner adapter from notifying a wrapper the grid no
            // longer uses.
            footerAdapter.release();
        }
        // A null adapter leaves no wrapper and clears the grid.
        footerAdapter = adapter != null ? new FooterAdapter(adapter) : null;
        super.setAdapter(footerAdapter);
    }

    /** The column count asked for; the grid itself knows it only after measuring. */
    private int getColumns() {
        // Example: setNumColumns(3) gives 3. Otherwise the grid's count is used, raised to at
        // least 1 so that the divisions in the padding and footer lookup never divide by zero.
        return requestedColumns > 0 ? requestedColumns : Math.max(1, getNumColumns());
    }

    /**
     * The items, then blank cells to the end of their last row, then one row per footer: the
     * footer in its first cell and blank cells as tall as it in the others.
     */
    private final class FooterAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        private final DataSetObserver observer;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Each inner change is repeated as a change of the wrapper, so the grid
                    // recounts padding and footers too.
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            adapter.registerDataSetObserver(observer);
        }

        private void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int getPaddedCount() {
            int columns = getColumns();
            // Rounds the item count up to whole rows. For example, 7 items in 3 columns give (7 +
            // 2) / 3 * 3 = 9, so positions 7 and 8 are blanks; 0 items give 0.
            return (adapter.getCount() + columns - 1) / columns * columns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            // Example: 7 items, 3 columns and 2 footers give 9 + 2 * 3 = 15 cells.
            return getPaddedCount() + footers.size() * getColumns();
        }

        @Override
        public Object getItem(int position) {
            // Blank and footer cells have no item, and getItemId gives them -1.
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1L;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Not all items are enabled, because padding and footer cells are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only inner items can be clicked or selected, and their positions equal the inner
            // adapter's positions.
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps blank and footer views out of recycling, so a footer is
            // never handed to the inner adapter as a convertView.
            return position < adapter.getCount() ? adapter.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            // A new blank view is created on every call for padding and non-first footer cells.
            View blank = new View(getContext());
            if (position < getPaddedCount()) {
                // Padding cells are 0 tall, so they add nothing to the height of the last item
                // row.
                blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return blank;
            }
            // Example with 9 padded cells and 3 columns: position 13 gives offset 4, footer 1 and
            // column 1, so a blank; position 12 gives offset 3 and column 0, so footer 1 itself.
            int offset = position - getPaddedCount();
            View footer = footers.get(offset / getColumns());
            ViewGroup.LayoutParams params = footer.getLayoutParams();
            // The blank cells beside a footer take its layout height, or WRAP_CONTENT if it has
            // none, so the footer's row matches it.
            int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            if (offset % getColumns() != 0) {
                blank.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return blank;
            }
            ViewParent oldParent = footer.getParent();
            // A footer still attached to another parent is detached first so the grid can add it;
            // one already in this grid is left where it is.
            if (oldParent instanceof ViewGroup && oldParent != parent) {
                ((ViewGroup) oldParent).removeView(footer);
            }
            return footer;
        }
    }
}
