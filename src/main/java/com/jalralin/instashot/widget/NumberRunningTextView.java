package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * A text view for a number that counts from the number it showed to the new one.
 */
public class NumberRunningTextView extends AppCompatTextView {
    private static final long DURATION = 500L;
    private ValueAnimator animator;
    private String content;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the number content with as many decimals as it has; other text is shown as it is. */
    public void setContent(String content) {
        if (animator != null) {
            animator.cancel();
        }
        String previous = this.content;
        this.content = content;
        BigDecimal from = parse(previous);
        BigDecimal to = parse(content);
        if (from == null || to == null || from.compareTo(to) == 0) {
            setText(content);
            return;
        }
        final int scale = Math.max(0, to.scale());
        animator = ValueAnimator.ofFloat(from.floatValue(), to.floatValue());
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            // The last frame shows the given text itself.
            setText(animation.getAnimatedFraction() >= 1.0F ? this.content
                    : String.format(Locale.ENGLISH, "%." + scale + "f", value));
        });
        animator.start();
    }

    private static BigDecimal parse(String text) {
        try {
            return text != null ? new BigDecimal(text.trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
