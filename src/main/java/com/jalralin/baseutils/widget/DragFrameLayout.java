package com.jalralin.baseutils.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose drag view can be pulled up or down with a finger while it stays inside the
 * layout. On release the view goes back to its place. The callback hears when a drag starts and
 * ends.
 */
public class DragFrameLayout extends FrameLayout {
    private final int touchSlop;
    private View dragView;
    private DragCallback dragCallback;
    private float downY;
    private boolean dragging;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragView(View view) {
        this.dragView = view;
    }

    /**
     * A null callback turns dragging off.
     */
    public void setDragCallback(DragCallback callback) {
        if (callback == null && dragging) {
            endDrag();
        }
        this.dragCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragView == null || dragCallback == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isOnDragView(event) && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    dragCallback.onDragStatusChanged(true);
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Keeps the view inside the layout.
                Rect bounds = getDragViewBounds();
                float min = -bounds.top;
                float max = getHeight() - bounds.bottom;
                dragView.setTranslationY(Math.max(min, Math.min(max, dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    private void endDrag() {
        dragging = false;
        if (dragView != null) {
            dragView.animate().translationY(0.0F).setDuration(200).start();
        }
        if (dragCallback != null) {
            dragCallback.onDragStatusChanged(false);
        }
    }

    private boolean isOnDragView(MotionEvent event) {
        return getDragViewBounds().contains((int) event.getX(), (int) downY);
    }

    // The drag view's untranslated bounds in this layout's coordinates.
    private Rect getDragViewBounds() {
        Rect bounds = new Rect();
        dragView.getDrawingRect(bounds);
        offsetDescendantRectToMyCoords(dragView, bounds);
        return bounds;
    }

    /**
     * Told when a drag of the drag view starts (true) and ends (false).
     */
    public interface DragCallback {
        void onDragStatusChanged(boolean isDragging);
    }

    public interface DragListener extends DragCallback {
    }

    public interface OnDragStatusListener extends DragListener {
    }
}
