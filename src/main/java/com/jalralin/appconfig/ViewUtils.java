package com.jalralin.appconfig;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.nin.cut.face.R;

import java.util.Locale;

/**
 * Small view helpers; the view calls do nothing for a null view.
 */
public final class ViewUtils {
    // Height of the title bar over the preview, in dp.
    private static final float TOP_BAR_DP = 48.0f;
    // Height of one track row (35 dp) and the gap under it (5 dp).
    private static final int TRACK_ROW_DP = 40;

    private ViewUtils() {
    }

    /**
     * The screen area left for the preview, in pixels: the whole screen, less the status bar
     * unless fullScreen, less the title bar with hasTopBar, less bottomDp at the bottom.
     */
    public static Rect calculatePreviewRect(Context context, boolean fullScreen, boolean hasTopBar, float bottomDp) {
        int height = ScreenUtils.getScreenHeight(context);
        if (!fullScreen) {
            height -= ScreenUtils.getStatusBarHeight(context);
        }
        if (hasTopBar) {
            height -= ScreenUtils.dpToPx(context, TOP_BAR_DP);
        }
        height -= ScreenUtils.dpToPx(context, bottomDp);
        return new Rect(0, 0, ScreenUtils.getScreenWidth(context), height);
    }

    public static Rect getWindowRect(Context context, boolean fullScreen, boolean hasTopBar, float bottomDp) {
        return calculatePreviewRect(context, fullScreen, hasTopBar, bottomDp);
    }

    public static Rect getBoundsRect(Context context, boolean fullScreen, boolean hasTopBar, float bottomDp) {
        return calculatePreviewRect(context, fullScreen, hasTopBar, bottomDp);
    }

    public static Rect getRect(Context context, boolean fullScreen, boolean hasTopBar, float bottomDp) {
        return calculatePreviewRect(context, fullScreen, hasTopBar, bottomDp);
    }

    public static Rect getTouchRect(Context context, boolean fullScreen, boolean hasTopBar, float bottomDp) {
        return calculatePreviewRect(context, fullScreen, hasTopBar, bottomDp);
    }

    public static Rect getPreviewRect(Context context, boolean fullScreen, boolean hasTopBar, float bottomDp) {
        return calculatePreviewRect(context, fullScreen, hasTopBar, bottomDp);
    }

    /**
     * Room the track rows take under the clips, in dp: 40 a row.
     */
    public static int getTrackBottomOffset(int trackCount) {
        return trackCount * TRACK_ROW_DP;
    }

    /**
     * Height of the track view in dp: the rows less the last gap, 0 with no track.
     */
    public static int calculateTrackHeight(int trackCount) {
        return trackCount <= 0 ? 0 : getTrackBottomOffset(trackCount) - 5;
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setViewVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /**
     * Image alpha from 0 (clear) to 255 (opaque).
     */
    public static void setAlpha(ImageView view, int alpha) {
        if (view != null) {
            view.setImageAlpha(alpha);
        }
    }

    public static void setColorFilter(ImageView view, int color) {
        if (view != null) {
            view.setColorFilter(color);
        }
    }

    public static void setTint(ImageView view, int color) {
        setColorFilter(view, color);
    }

    public static void tintImage(ImageView view, int color) {
        setColorFilter(view, color);
    }

    public static void setImageTint(ImageView view, int color) {
        setColorFilter(view, color);
    }

    /**
     * Lets the text field take focus and show its cursor, or stops it.
     */
    public static void setEditable(TextView view, boolean editable) {
        if (view != null) {
            view.setFocusable(editable);
            view.setFocusableInTouchMode(editable);
            view.setCursorVisible(editable);
        }
    }

    public static void setKeyboardAdjust(TextView view, boolean enabled) {
        setEditable(view, enabled);
    }

    /**
     * Marks the alignment button (left, middle or right) that matches; none for null.
     */
    public static void setTextAlignment(View contentView, Layout.Alignment alignment) {
        if (contentView != null) {
            contentView.findViewById(R.id.btn_align_left).setSelected(alignment == Layout.Alignment.ALIGN_NORMAL);
            contentView.findViewById(R.id.btn_align_middle).setSelected(alignment == Layout.Alignment.ALIGN_CENTER);
            contentView.findViewById(R.id.btn_align_right).setSelected(alignment == Layout.Alignment.ALIGN_OPPOSITE);
        }
    }

    public static AnimationDrawable getAnimationDrawable(ImageView view) {
        Drawable drawable = view != null ? view.getDrawable() : null;
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }

    public static void start(AnimationDrawable drawable) {
        if (drawable != null && !drawable.isRunning()) {
            drawable.start();
        }
    }

    public static void startAnimation(AnimationDrawable drawable) {
        start(drawable);
    }

    public static void stop(AnimationDrawable drawable) {
        if (drawable != null) {
            drawable.stop();
        }
    }

    public static void stopAnimation(AnimationDrawable drawable) {
        stop(drawable);
    }

    /**
     * Plays the animation on the view; show makes it visible first, otherwise it is hidden once
     * the animation ends.
     */
    public static void startAnimation(Context context, final View view, int animRes, boolean show) {
        if (view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        view.startAnimation(animation);
    }

    public static void animateView(Context context, View view, int animRes, boolean show) {
        startAnimation(context, view, animRes, show);
    }

    /**
     * Two hex digits for a colour channel: 10 gives "0A".
     */
    public static String toHexString(int value) {
        return String.format(Locale.ENGLISH, "%02X", value & 0xFF);
    }
}
