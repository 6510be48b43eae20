/*
 * Turns raw touches on a RecyclerView into item callbacks. The constructor registers the listener
 * with the view and builds a gesture detector. Each event is fed to that detector, whose tap,
 * long-press and double-tap handlers look up the view holder under the finger and call overridable
 * hooks. Down and up events are also reported directly through onTouchDown and onTouchUp. Only
 * onItemClick must be implemented; the other hooks do nothing by default.
 */
package com.jalralin.appconfig;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RecyclerTouchListener
        implements RecyclerView.OnItemTouchListener {
	private GestureDetectorCompat gestureDetector;
	private RecyclerView recyclerView;

	/**
	 * With a null view nothing is registered, and both fields stay null.
	 */
	public RecyclerTouchListener(RecyclerView listView) {
        if (listView != null) {
            this.recyclerView = listView;
            listView.addOnItemTouchListener(this);
            gestureDetector = new GestureDetectorCompat(listView.getContext(), new Gesture());
        }
    }

	/**
	 * Coordinates are relative to the RecyclerView; the result is null over gaps or padding where
	 * no child lies.
	 */
	private RecyclerView.ViewHolder findViewHolderAt(float x, float y) {
	    View view = recyclerView.findChildViewUnder(x, y);
	    return view != null ? recyclerView.getChildViewHolder(view) : null;
    }

	public void onDoubleTapped() {
	}

	public abstract void onItemClick(RecyclerView.ViewHolder viewHolder, int i);

	public void onItemLongClick(int position) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Feeding the detector here is what drives all gestures, because this method returns
        // false: the RecyclerView keeps the touch stream for its children and scrolling, and
        // onTouchEvent is only called for intercepted streams.
        this.gestureDetector.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            RecyclerView.ViewHolder holder = findViewHolderAt(e.getX(), e.getY());
            if (holder != null) {
                holder.getAdapterPosition();
            }
            // Called on every down, whether or not an item lies under the finger.
            onTouchDown();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            RecyclerView.ViewHolder holder2 = findViewHolderAt(e.getX(), e.getY());
            // Released outside any item, the hook gets a null holder and position -1.
            onTouchUp(e, holder2, holder2 != null ? holder2.getAdapterPosition() : -1);
        }
        return false;
    }

	public void onTouchDown() {
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
    }

	public void onTouchUp(MotionEvent event, RecyclerView.ViewHolder holder, int i) {
	}

	private final class Gesture extends GestureDetector.SimpleOnGestureListener {
		private Gesture() {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
            RecyclerView.ViewHolder holder = findViewHolderAt(e.getX(), e.getY());
            if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                // A holder reporting NO_POSITION (-1) delivers no click.
                onItemClick(holder, holder.getAdapterPosition());
            }
			// Returning true tells the detector the tap was consumed, even when no item was hit.
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
            RecyclerView.ViewHolder holder = findViewHolderAt(e.getX(), e.getY());
            if (holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemLongClick(holder.getAdapterPosition());
            }
		}

		/**
		 * Fires onDoubleTapped only over an item, and without passing its position.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
            RecyclerView.ViewHolder holder = findViewHolderAt(e.getX(), e.getY());
            if (holder != null) {
                holder.getAdapterPosition();
                onDoubleTapped();
            }
            return true;
		}

		/**
		 * Reports the scroll as handled whenever both events are present, whether or not an item
		 * lies under the second one.
		 */
		@Override
		public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
            boolean handled = false;
            if (!(event == null || event2 == null)) {
                RecyclerView.ViewHolder holder = findViewHolderAt(event2.getX(), event2.getY());
                if (holder != null) {
                    holder.getAdapterPosition();
                }
                handled = true;
            }
            return handled;
		}
	}
}
