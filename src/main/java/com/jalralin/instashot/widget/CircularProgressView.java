/*
 * Draws one arc in the theme's accent colour, or white, inside the largest square that fits the
 * padding. Indeterminate mode runs a self-posted frame loop: every 16 ms it picks one of three
 * steps by elapsed time and seeks that step's animators, whose listeners are given this view.
 * onDraw draws from startAngle, sweepAngle and rotateOffset. Attach, visibility and mode changes
 * all go through resetAnimation, the only method that begins the loop.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A round progress ring. Determinate, it shows progress out of 100 from the top. Indeterminate,
 * an arc grows and shrinks while it turns, in STEPS steps per round, and the round starts again
 * when it ends.
 */
public class CircularProgressView extends View {
    private static final int STEPS = 3;
    private static final float MIN_SWEEP = 15.0F;
    private static final float MAX_SWEEP = 270.0F;
    private static final long STEP_DURATION = 1300L;
    private static final float MAX_PROGRESS = 100.0F;
    final List<Object> listeners = new ArrayList<>();
    float progress;
    float startAngle = -90.0F;
    float sweepAngle = MIN_SWEEP;
    float rotateOffset;
    private boolean indeterminate;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private static final long FRAME_DELAY = 16L;
    private final ValueAnimator[][] steps = new ValueAnimator[STEPS][];
    private final Runnable frame = this::onFrame;
    /**
     * True while a frame chain is posted; onVisibilityChanged compares it with visibility to
     * decide whether to reset.
     */
    private boolean running;
    /**
     * Uptime in ms at which the current round began; onFrame measures from it.
     */
    private long roundStart;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(4.0F * context.getResources().getDisplayMetrics().density);
        TypedValue value = new TypedValue();
        paint.setColor(context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                ? value.data : 0xFFFFFFFF);
        for (int i = 0; i < STEPS; i++) {
            steps[i] = createStep(i);
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        boolean changed = this.indeterminate != indeterminate;
        this.indeterminate = indeterminate;
        // Setting the same mode again does not restart the round.
        if (changed) {
            resetAnimation();
        }
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    /** Progress out of 100, drawn while determinate. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** Stops what runs and, while indeterminate and shown, starts the round from its beginning. */
    public void resetAnimation() {
        // Cancels any posted frame first, so a restart never leaves two frame chains running.
        removeCallbacks(frame);
        running = false;
        startAngle = -90.0F;
        sweepAngle = MIN_SWEEP;
        rotateOffset = 0.0F;
        // A hidden, detached or determinate view keeps the reset angles and posts nothing.
        if (indeterminate && isAttachedToWindow() && getVisibility() == VISIBLE) {
            running = true;
            roundStart = SystemClock.uptimeMillis();
            postDelayed(frame, FRAME_DELAY);
        }
        invalidate();
    }

    /**
     * Each step, the arc grows from its tail, then its tail catches up, while the ring turns: one
     * animator each for the sweep and the turn of both halves, set to the time reached.
     */
    private ValueAnimator[] createStep(int step) {
        // Worked for step 1: start is -90 + 255 = 165, the grow turn runs 240 to 360, the shrink
        // 165 to 420 and the shrink turn 360 to 480. The turns of all three steps together span 0
        // to 720 degrees.
        float start = -90.0F + step * (MAX_SWEEP - MIN_SWEEP);
        float turn = 720.0F / STEPS;
        long half = STEP_DURATION / 2;

        ValueAnimator grow = ValueAnimator.ofFloat(MIN_SWEEP, MAX_SWEEP);
        grow.setInterpolator(new DecelerateInterpolator(1.0F));
        grow.addUpdateListener(new CircularProgressHListener(this));
        ValueAnimator growTurn = ValueAnimator.ofFloat(step * turn, step * turn + turn / 2.0F);
        growTurn.setInterpolator(new LinearInterpolator());
        growTurn.addUpdateListener(new CircularProgressIListener(this));
        ValueAnimator shrink = ValueAnimator.ofFloat(start, start + MAX_SWEEP - MIN_SWEEP);
        shrink.setInterpolator(new DecelerateInterpolator(1.0F));
        shrink.addUpdateListener(new CircularProgressOffsetListener(this, start, start + MAX_SWEEP));
        ValueAnimator shrinkTurn = ValueAnimator.ofFloat(step * turn + turn / 2.0F, (step + 1) * turn);
        shrinkTurn.setInterpolator(new LinearInterpolator());
        shrinkTurn.addUpdateListener(new CircularProgressISecondListener(this));
        ValueAnimator[] animators = {grow, growTurn, shrink, shrinkTurn};
        for (ValueAnimator animator : animators) {
            // Each half lasts 650 ms, so a step takes 1300 ms and a round 3900 ms.
            animator.setDuration(half);
        }
        return animators;
    }

    /**
     * Moves the round to the current time. Frames are posted with a delay rather than tied to
     * the display, so an idle looper stops between them.
     */
    private void onFrame() {
        long elapsed = SystemClock.uptimeMillis() - roundStart;
        if (elapsed >= STEPS * STEP_DURATION) {
            // The round ended: it starts again.
            resetAnimation();
            return;
        }
        // At 2000 ms elapsed, the step is 2000 / 1300 = 1 and time is 700, past the 650 ms half,
        // so the second pair is set to 50 ms. setCurrentPlayTime seeks an animator that was never
        // started, and its update listeners receive the value for that time.
        ValueAnimator[] step = steps[(int) (elapsed / STEP_DURATION)];
        long half = STEP_DURATION / 2;
        long time = elapsed % STEP_DURATION;
        if (time < half) {
            step[0].setCurrentPlayTime(time);
            step[1].setCurrentPlayTime(time);
        } else {
            step[2].setCurrentPlayTime(time - half);
            step[3].setCurrentPlayTime(time - half);
        }
        postDelayed(frame, FRAME_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frames without resetting the angles; attaching again resets them and restarts the
        // round.
        removeCallbacks(frame);
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own visibility counts, and a change on an ancestor is ignored. The
        // reset starts frames on becoming visible and stops them otherwise.
        if (changedView == this && (visibility == VISIBLE) != running) {
            resetAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = paint.getStrokeWidth() / 2.0F;
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2.0F;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2.0F;
        // Insetting by half the stroke keeps the stroke inside the square: with w 100, h 60, no
        // padding and an 8 px stroke, the bounds are 24, 4, 76, 56.
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indeterminate) {
            canvas.drawArc(bounds, startAngle + rotateOffset, sweepAngle, false, paint);
        } else {
            // Starts at startAngle, which resetAnimation puts at the top (-90) on every mode
            // change, and runs clockwise: progress 25 sweeps 90 degrees.
            canvas.drawArc(bounds, startAngle, progress / MAX_PROGRESS * 360.0F, false, paint);
        }
    }
}
