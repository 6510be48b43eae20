/*
 * Wraps a PopupWindow configured through a Builder. The Builder collects the content view and an
 * optional animation style, and build creates a not-focusable window of wrap-content size with a
 * transparent background and outside touches enabled. The show methods forward to
 * PopupWindow.showAsDropDown with zero or the given offsets.
 */
package com.jalralin.instashot.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup of wrapped size around a given content view, closed by a tap outside it.
 */
public class CommonPopupWindow {
    private final PopupWindow popupWindow;

    private CommonPopupWindow(Builder builder) {
        popupWindow = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // ARGB 0 gives a fully transparent background, so only the content view shows. PopupWindow
        // relies on a background being set to act on touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // -1 is the builder's default and means no style was given, so the window keeps the
        // platform's default animation.
        if (builder.animationStyle != -1) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Shows the popup below the anchor's left edge. */
    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int yOffset) {
        popupWindow.showAsDropDown(anchor, 0, yOffset);
    }

    public void showAsDropDown(View anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public static class Builder {
        private View contentView;
        private int animationStyle = -1;

        public Builder(Activity activity) {
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        /**
         * Each call constructs a new CommonPopupWindow and PopupWindow from the builder's current
         * values.
         */
        public CommonPopupWindow build() {
            return new CommonPopupWindow(this);
        }
    }
}
