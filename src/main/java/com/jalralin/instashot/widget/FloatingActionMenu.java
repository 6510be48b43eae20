/*
 * After inflation, every child except the last is hidden and given one shared
 * FloatingActionMenuClickListener, and the last child toggles them through open and close. opened
 * mirrors the visibility last set by setItemsVisible, so the toggle stays correct whether the
 * items were changed by the main button or by a direct call to open or close.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of action buttons over a main button (the last child). Tapping the main button opens
 * or closes the column; tapping an action closes it, except the add-video action.
 */
public class FloatingActionMenu extends LinearLayout {
    private boolean opened;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FloatingActionMenuClickListener itemListener = new FloatingActionMenuClickListener(this);
        // The loop stops before the last child. With a single child nothing is hidden, but that
        // child is still wired as the main button.
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setOnClickListener(itemListener);
            getChildAt(i).setVisibility(GONE);
        }
        // With no children there is no main button to wire.
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setOnClickListener(v -> {
                if (opened) {
                    close();
                } else {
                    open();
                }
            });
        }
    }

    public void open() {
        setItemsVisible(true);
    }

    public void close() {
        setItemsVisible(false);
    }

    private void setItemsVisible(boolean visible) {
        opened = visible;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View item = getChildAt(i);
            item.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
