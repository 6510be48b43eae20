package com.jalralin.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches the touches on a RecyclerView's items without taking them: a tap on an item goes to the
 * OnItemSwipedListener and a long press to the OnItemMovedListener, each with the item's adapter
 * position. Dragging and swiping stay with the list's ItemTouchHelper; once it has taken the
 * gesture, no tap or long press comes of it.
 */
public final class ItemTouchSupport extends GestureDetector.SimpleOnGestureListener
        implements RecyclerView.OnItemTouchListener, View.OnTouchListener {
    private static final Map<RecyclerView, WeakReference<ItemTouchSupport>> attached = new WeakHashMap<>();

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;
    private OnItemSwipedListener onItemSwipedListener;
    private OnItemMovedListener onItemMovedListener;
    /**
     * Set when the list gets a touch after the finger went down, cleared when the touch reaches this
     * too: still set, another item touch listener (the row's ItemTouchHelper) has taken the gesture.
     */
    private boolean taken;

    private ItemTouchSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(this);
        recyclerView.setOnTouchListener(this);
    }

    /** The support of recyclerView, made on the first call. */
    public static ItemTouchSupport attach(RecyclerView recyclerView) {
        WeakReference<ItemTouchSupport> ref = attached.get(recyclerView);
        ItemTouchSupport support = ref != null ? ref.get() : null;
        if (support == null) {
            support = new ItemTouchSupport(recyclerView);
            attached.put(recyclerView, new WeakReference<>(support));
        }
        return support;
    }

    public static void detach(RecyclerView recyclerView) {
        WeakReference<ItemTouchSupport> ref = attached.remove(recyclerView);
        ItemTouchSupport support = ref != null ? ref.get() : null;
        if (support != null) {
            recyclerView.removeOnItemTouchListener(support);
            recyclerView.setOnTouchListener(null);
        }
    }

    public ItemTouchSupport setOnItemSwipedListener(OnItemSwipedListener listener) {
        onItemSwipedListener = listener;
        return this;
    }

    public ItemTouchSupport setOnItemMovedListener(OnItemMovedListener listener) {
        onItemMovedListener = listener;
        return this;
    }

    /** The adapter position of the item under the event, or NO_POSITION. */
    private int positionAt(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child != null ? recyclerView.getChildAdapterPosition(child) : RecyclerView.NO_POSITION;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int position = positionAt(e);
        if (onItemSwipedListener == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        onItemSwipedListener.onItemSwiped(position);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int position = positionAt(e);
        if (!taken && onItemMovedListener != null && position != RecyclerView.NO_POSITION) {
            onItemMovedListener.onItemMoved(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        taken = false;
        gestureDetector.onTouchEvent(e);
        return false;
    }

    /** The list's own touches come here first; another item touch listener may take them after. */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            taken = true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemSwipedListener {
        void onItemSwiped(int position);
    }

    public interface OnItemMovedListener {
        boolean onItemMoved(int position);
    }
}
