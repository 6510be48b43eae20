/*
 * Builds a focusable popup window holding a vertical list of rows, one per title, and drops it
 * under the anchor view. Each row pairs a title with a description that setDescriptions can
 * replace. The state listener gets both text views of every row each time descriptions are set. A
 * tap on a row reports its index and closes the window.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A drop-down list under an anchor view: each row shows a title with a description beside it.
 * Tapping a row reports its position and closes the list.
 */
public class PopupMenuHelper {
    private final Context context;
    private final View anchor;
    private final OnItemSelectedListener listener;
    private final OnItemStateListener stateListener;
    private final LinearLayout content;
    private final PopupWindow popupWindow;
    /**
     * Both arrays are sized from titles, so setDescriptions walks the rows there are, not the
     * descriptions it is given.
     */
    private final TextView[] titleViews;
    private final TextView[] descriptionViews;
    private int xOffset;

    public PopupMenuHelper(Context context, View anchor, OnItemSelectedListener listener,
                           OnItemStateListener stateListener, String[] titles, String[] descriptions) {
        this.context = context;
        this.anchor = anchor;
        this.listener = listener;
        this.stateListener = stateListener;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFF303030);
        titleViews = new TextView[titles.length];
        descriptionViews = new TextView[titles.length];
        // At density 2.0 this is 24 px sideways and 12 px above and below each row.
        int padding = dp(12.0F);
        for (int i = 0; i < titles.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            // A final copy of the loop index, so each row's click reports its own position.
            final int position = i;
            row.setOnClickListener(v -> onRowClicked(position));
            titleViews[i] = newText(titles[i], 14.0F, 0xFFFFFFFF);
            descriptionViews[i] = newText("", 12.0F, 0xFF9E9E9E);
            descriptionViews[i].setPadding(padding, 0, 0, 0);
            row.addView(titleViews[i]);
            row.addView(descriptionViews[i]);
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Runs before the popup window exists, so the state listener is first called from the
        // constructor.
        setDescriptions(descriptions);
        // The last argument makes the window focusable; with the transparent background and
        // outside touches enabled, a touch outside the list closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    private TextView newText(String text, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setSingleLine(true);
        return view;
    }

    private int dp(float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** Replaces the descriptions, row by row; missing ones leave the row without. */
    public void setDescriptions(String[] descriptions) {
        for (int i = 0; i < descriptionViews.length; i++) {
            // With three titles and descriptions {"a"}, rows 1 and 2 get empty text; a null entry
            // also clears its row.
            descriptionViews[i].setText(descriptions != null && i < descriptions.length && descriptions[i] != null
                    ? descriptions[i] : "");
            if (stateListener != null) {
                stateListener.onItemShown(i, titleViews[i], descriptionViews[i]);
            }
        }
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
        if (popupWindow.isShowing()) {
            // The -1 width and height keep the window's current size; only the offset changes.
            popupWindow.update(anchor, xOffset, 0, -1, -1);
        }
    }

    public void show(int xOffset) {
        this.xOffset = xOffset;
        // If the window is already open, the new offset is stored but the window stays put;
        // setXOffset moves it.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, this.xOffset, 0);
        }
    }

    private void onRowClicked(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
        popupWindow.dismiss();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /** Lets the owner style row position (enabled or not) each time its texts are set. */
    public interface OnItemStateListener {
        void onItemShown(int position, TextView titleView, TextView descriptionView);
    }
}
