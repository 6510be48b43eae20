/*
 * Draws a white filled circle centred in the view. Its radius swings between 0.6 and 1.0 of half
 * the shorter side, driven by two 600 ms animators that both write into scale.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot that breathes: it grows, then shrinks, and each animation starts the other when it ends,
 * for as long as the view is attached.
 */
public class AnimCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator growAnimator;
    private final ValueAnimator shrinkAnimator;
    /**
     * Set when either animator starts, to the other one, so it names the phase that follows the
     * one running.
     */
    ValueAnimator nextAnimator;
    /**
     * Starts at the grow animator's first value, so the dot does not jump when growing begins.
     */
    private float scale = 0.6F;

    public AnimCircleView(Context context) {
        this(context, null);
    }

    public AnimCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        growAnimator = ValueAnimator.ofFloat(0.6F, 1.0F);
        shrinkAnimator = ValueAnimator.ofFloat(1.0F, 0.6F);
        for (ValueAnimator animator : new ValueAnimator[]{growAnimator, shrinkAnimator}) {
            animator.setDuration(600L);
            animator.addUpdateListener(animation -> {
                // Each update stores the value and redraws; onDraw reads it.
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            });
        }
        growAnimator.addListener(new AnimEndRestarter(this));
        shrinkAnimator.addListener(new AnimEndRestarter(this));
        growAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                nextAnimator = shrinkAnimator;
            }
        });
        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                nextAnimator = growAnimator;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        growAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both are cancelled because either may be the one running when the view leaves the
        // window.
        growAnimator.cancel();
        shrinkAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 40 by 30 view at scale 0.6 draws a radius of 15 * 0.6 = 9 around (20,
        // 15).
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, Math.min(getWidth(), getHeight()) / 2.0F * scale, paint);
    }
}
