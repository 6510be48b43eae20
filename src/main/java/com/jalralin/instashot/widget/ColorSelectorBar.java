/*
 * Builds one square swatch per entry of AppConstants.COLORS in a horizontal row, and makes this
 * bar the click listener of every swatch. A click clears the ring on the previously tapped swatch
 * and rings the new one. It then passes the new swatch's colour string, parsed to an ARGB int, to
 * the listener if one is set. Only the bar tracks the selection, so no swatch is ringed until the
 * first tap.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalralin.instashot.data.AppConstants;

/**
 * A row of the app's colour swatches (AppConstants.COLORS); tapping one selects it and reports
 * its colour.
 */
public class ColorSelectorBar extends LinearLayout implements View.OnClickListener {
    private OnColorSelectedListener listener;
    private ColorView selectedView;

    public ColorSelectorBar(Context context) {
        this(context, null);
    }

    public ColorSelectorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 32 dp converted to pixels and rounded. At density 2.0 this gives 64 px swatches and a
        // margin of 64 / 8 = 8 px on each side.
        int size = Math.round(32.0F * context.getResources().getDisplayMetrics().density);
        int margin = size / 8;
        for (String color : AppConstants.COLORS) {
            ColorView view = new ColorView(context);
            view.setColor(color);
            view.setOnClickListener(this);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(view, params);
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The cast holds because the constructor registers this listener only on ColorView
        // children.
        ColorView colorView = (ColorView) view;
        if (selectedView != null) {
            selectedView.setColorSelected(false);
        }
        // The new swatch replaces the old one before it is ringed, so at most one swatch carries a
        // ring at a time.
        selectedView = colorView;
        colorView.setColorSelected(true);
        if (listener != null) {
            listener.onColorSelected(Color.parseColor(colorView.getColor()));
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
