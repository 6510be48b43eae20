package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jalralin.instashot.data.PreferenceUtils;

/**
 * A marker that points at a new feature. Its key names a preference that stays true
 * (the default) until the hint is dismissed; after that it is never shown again. hide and pause
 * only take it off screen for a while.
 */
public class NewFeatureHintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private String key;
    private boolean hintEnabled = true;

    public NewFeatureHintView(Context context) {
        this(context, null);
    }

    public NewFeatureHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFeatureHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = Math.round(24.0F * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF5252);
        // Hidden until show finds its key still unseen.
        setVisibility(View.GONE);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setHintKey(String key) {
        setKey(key);
    }

    public void setHintEnabled(boolean enabled) {
        hintEnabled = enabled;
    }

    /** True while a key is set and its preference has not been cleared by dismiss. */
    private boolean isHintNeeded() {
        return !TextUtils.isEmpty(key)
                && PreferenceUtils.getPreferences(getContext()).getBoolean(key, true);
    }

    public void show() {
        if (hintEnabled && isHintNeeded()) {
            setVisibility(View.VISIBLE);
        } else {
            hide();
        }
    }

    public void showOnce(String key) {
        setKey(key);
        show();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Hides the hint for good: its key is marked as seen. */
    public void dismiss() {
        hide();
        if (!TextUtils.isEmpty(key)) {
            PreferenceUtils.getPreferences(getContext()).edit().putBoolean(key, false).apply();
        }
    }

    public void hideHint() {
        dismiss();
    }

    public void pause() {
        hide();
    }

    public void resume() {
        show();
    }

    public void pauseHint() {
        pause();
    }

    public void resumeHint() {
        resume();
    }

    /** Offsets are measured from where the layout puts the hint, in pixels. */
    public void setHorizontalOffset(int offset) {
        setTranslationX(offset);
    }

    public void setVerticalOffset(int offset) {
        setTranslationY(-offset);
    }

    public void setHintOffset(int offset) {
        setHorizontalOffset(-offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2.0F;
        paint.setAlpha(0x66);
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, paint);
        paint.setAlpha(0xFF);
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius / 2.0F, paint);
    }
}
