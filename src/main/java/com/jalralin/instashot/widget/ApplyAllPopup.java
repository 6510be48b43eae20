/*
 * Builds a small apply-to-all popup from a layout, tints its icon and shows it as a drop-down from
 * an anchor view. The constructor inflates and measures the content once and wraps it in a
 * CommonPopupWindow. A tap anywhere on the content goes through ApplyAllClickListener to dismiss,
 * which calls the optional Callback before it closes the window. show does nothing while the
 * window is already showing.
 */
package com.jalralin.instashot.widget;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.video.nin.cut.face.R;

public final class ApplyAllPopup {
    private int xOffset;
    private int yOffset;
    private Callback listener;
    private Activity activity;
    private int iconResId;
    private int textResId;
    private CommonPopupWindow popupWindow;
    private View anchorView;

    public interface Callback {
        void onDismiss();
    }

    /**
     * An iconResId of -1 keeps the icon from the layout; xOffset and yOffset are pixel offsets
     * handed to showAsDropDown.
     */
    public ApplyAllPopup(Activity activity, int iconResId, View anchorView, int xOffset, int yOffset) {
        this.activity = activity;
        this.iconResId = iconResId;
        textResId = -1;
        this.anchorView = anchorView;
        this.xOffset = xOffset;
        this.yOffset = yOffset;

        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.popup_apply_to_all_layout, null);
        // Measuring with UNSPECIFIED specs gives the content its natural size before it goes into
        // the popup window.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        TextView applyAll = (TextView) contentView.findViewById(R.id.applyAllTextView);
        ImageView applyAllIcon = (ImageView) contentView.findViewById(R.id.applyAllImageView);

        if (this.iconResId != -1) {
            applyAllIcon.setImageResource(this.iconResId);
        }

        if (textResId != -1) {
            applyAll.setText(textResId);
        }

        ScreenUtils.applyTextStyle(applyAll, this.activity);
        ViewUtils.setImageTint(applyAllIcon, this.activity.getResources().getColor(R.color.apply_all_icon_color));

        this.popupWindow = new CommonPopupWindow.Builder(this.activity).setContentView(contentView).setAnimationStyle(R.style.apply_to_all_popup_window_anim_style).build();
        contentView.setOnClickListener(new ApplyAllClickListener(this));
    }

    /**
     * The callback runs while the window is still open; with no callback set, only the window is
     * dismissed.
     */
    final void dismiss() {
        if (this.listener != null) {
            this.listener.onDismiss();
        }

        this.popupWindow.dismiss();
    }

    public final void setCallback(Callback listener) {
        this.listener = listener;
    }

    /**
     * In left-to-right layouts the popup starts xOffset pixels from the anchor's left edge;
     * otherwise the x offset is the full screen width. yOffset is negated, so a positive value
     * lifts the popup upward.
     */
    public final void show() {
        if (!this.popupWindow.isShowing()) {
            if (anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                this.popupWindow.showAsDropDown(anchorView, xOffset, -yOffset);
            } else if (Build.VERSION.SDK_INT >= 19) {
                this.popupWindow.showAsDropDown(anchorView, ScreenUtils.getScreenWidth(anchorView.getContext()), -yOffset);
            } else {
                this.popupWindow.showAsDropDown(anchorView, ScreenUtils.getScreenWidth(anchorView.getContext()), -yOffset);
            }
        }
    }
}
