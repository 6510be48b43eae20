package com.jalralin.graphicproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Draws the items of GraphicItemManager that show at the preview time over the video, and lets
 * the user work on them: a tap selects an item (or, on the selected one, reports it to the
 * GraphicItemListener), the corner badge of the selected item deletes it, a double tap opens an
 * item for editing (reported as a move when another item was selected), a long press is
 * reported, and a drag moves the selected item. A tap on no item
 * drops the selection.
 */
public class ItemView extends View {
    /** While set (the edit screen is busy), the view takes no touches. */
    public boolean enabled;
    /** While busy (a panel is working), touches are ignored. */
    public boolean busy;
    private final GraphicItemManager manager = GraphicItemManager.getInstance();
    private final GestureDetector gestureDetector;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float badgeRadius;
    private ItemActionListener actionListener;
    private GraphicItemListener graphicItemListener;
    private long timestamp;
    private boolean active = true;
    private boolean editMode;
    private boolean saving;
    private BaseItem draggedItem;
    private float lastX;
    private float lastY;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        badgeRadius = 10.0F * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5F * density);
        framePaint.setColor(0xFFFFFFFF);
        badgePaint.setColor(0xFFFFFFFF);
        badgePaint.setStrokeWidth(2.0F * density);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setItemActionListener(ItemActionListener listener) {
        actionListener = listener;
    }

    public void setGraphicItemListener(GraphicItemListener listener) {
        graphicItemListener = listener;
    }

    /** The preview time, µs: the items that show then are drawn. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        invalidate();
    }

    /** While active the selected item is framed. */
    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    /** In edit mode the selected item also gets its delete badge. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    /** Off, touches are ignored and go to the views under this one, as while busy. */
    public void setTouchEnabled(boolean enabled) {
        busy = !enabled;
    }

    /** While saving no frame is drawn and touches are ignored. */
    public void setSaving(boolean saving) {
        this.saving = saving;
        invalidate();
    }

    /** Drops a drag in progress; redraws when asked. */
    public void reset(boolean redraw) {
        draggedItem = null;
        if (redraw) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        manager.setItemView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (manager.getItemView() == this) {
            manager.setItemView(null);
        }
    }

    // Items are placed in the video's coordinates, and the video is centred in this view.

    private float offsetX(BorderItem item) {
        return item.viewportWidth > 0 ? (getWidth() - item.viewportWidth) / 2.0F : 0.0F;
    }

    private float offsetY(BorderItem item) {
        return item.viewportHeight > 0 ? (getHeight() - item.viewportHeight) / 2.0F : 0.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (BaseItem item : manager.getAllItems()) {
            if (!manager.isShown(item, timestamp)) {
                continue;
            }
            int save = canvas.save();
            if (item instanceof BorderItem) {
                canvas.translate(offsetX((BorderItem) item), offsetY((BorderItem) item));
            }
            item.draw(canvas);
            if (item.isSelected() && active && !saving && item instanceof BorderItem) {
                RectF bounds = ((BorderItem) item).getBounds();
                canvas.drawRect(bounds, framePaint);
                if (editMode) {
                    drawBadge(canvas, bounds.left, bounds.top);
                }
            }
            canvas.restoreToCount(save);
        }
    }

    /** A round badge with a cross: the delete control. */
    private void drawBadge(Canvas canvas, float cx, float cy) {
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setColor(0xFFF44336);
        canvas.drawCircle(cx, cy, badgeRadius, badgePaint);
        badgePaint.setColor(0xFFFFFFFF);
        float arm = badgeRadius * 0.45F;
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, badgePaint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, badgePaint);
    }

    /** The top item shown under the view point (x, y), or null. */
    private BaseItem findItemAt(float x, float y) {
        List<BaseItem> items = manager.getAllItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            BaseItem item = items.get(i);
            if (!manager.isShown(item, timestamp)) {
                continue;
            }
            float ix = x;
            float iy = y;
            if (item instanceof BorderItem) {
                ix -= offsetX((BorderItem) item);
                iy -= offsetY((BorderItem) item);
            }
            if (item.contains(ix, iy)) {
                return item;
            }
        }
        return null;
    }

    private boolean isOnBadge(BaseItem item, float x, float y) {
        if (!editMode || !active || !(item instanceof BorderItem) || !manager.isShown(item, timestamp)) {
            return false;
        }
        BorderItem border = (BorderItem) item;
        RectF bounds = border.getBounds();
        float dx = x - offsetX(border) - bounds.left;
        float dy = y - offsetY(border) - bounds.top;
        return dx * dx + dy * dy <= badgeRadius * badgeRadius * 2.25F;
    }

    private boolean isTouchable() {
        return !enabled && !busy && !saving && manager.isItemsEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchable()) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                BaseItem selected = manager.getSelectedItem();
                draggedItem = selected != null && selected == findItemAt(event.getX(), event.getY()) ? selected : null;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedItem instanceof BorderItem && manager.isDragEnabled()) {
                    ((BorderItem) draggedItem).translate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedItem = null;
                return true;
            default:
                return true;
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            BaseItem selected = manager.getSelectedItem();
            if (selected != null && isOnBadge(selected, e.getX(), e.getY())) {
                if (actionListener != null) {
                    actionListener.onItemTapped(ItemView.this, selected);
                }
                return true;
            }
            BaseItem item = findItemAt(e.getX(), e.getY());
            if (item != null && item == selected) {
                if (graphicItemListener != null) {
                    graphicItemListener.onItemSelected(item);
                }
            } else if (manager.isSelectEnabled()) {
                manager.select(item);
                if (actionListener != null && (item != null || selected != null)) {
                    actionListener.onItemSwapped(selected, item);
                }
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            BaseItem item = findItemAt(e.getX(), e.getY());
            BaseItem selected = manager.getSelectedItem();
            if (item != null && actionListener != null) {
                if (selected != null && selected != item) {
                    actionListener.onItemMoved(ItemView.this, selected, item);
                } else {
                    actionListener.onItemFocused(ItemView.this, item);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            BaseItem item = findItemAt(e.getX(), e.getY());
            if (item != null && graphicItemListener != null) {
                graphicItemListener.onItemLongPressed(item);
            }
        }
    }

    /** Hears the actions on items. */
    public interface ItemActionListener {
        /** The delete badge of the item was tapped. */
        void onItemTapped(View view, BaseItem item);

        /** The item was opened for editing. */
        void onItemFocused(View view, BaseItem item);

        /** An edit passed from srcItem to dstItem. */
        void onItemMoved(View view, BaseItem srcItem, BaseItem dstItem);

        /** The selection went from srcItem to dstItem; either may be null. */
        void onItemSwapped(BaseItem srcItem, BaseItem dstItem);
    }
}
