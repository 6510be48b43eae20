/*
 * Combines a SeekBar and a value label, inflated from the seekbar_textview layout, into one
 * RelativeLayout, and maps SeekBar progress 0..max onto the range minValue..maxValue. Touch events
 * reach SeekBarChangeForwarder, which reads the package-private fields showTextAlways,
 * changeListener and textView and calls updateText. updateText sets the label and moves it above
 * the thumb, and each global layout pass moves it again. setRange should run before setValue,
 * because setValue converts its value using the current minValue.
 */
package com.jalralin.instashot.filter.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.video.nin.cut.face.R;

/**
 * A custom SeekBar widget which has a text view under it that follows as the slider moves.
 */
public class SeekBarWithTextView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    boolean showTextAlways;
    SeekBar.OnSeekBarChangeListener changeListener;
    TextView textView;
    private SeekBar seekBar;
    /**
     * Target bottom padding in pixels from the styled attribute; -1 means unset, and
     * onGlobalLayout only applies values above 0.
     */
    private int bottomPadding = -1;
    private int minValue, maxValue;
    private TextFormatter textFormatter;
    /**
     * When false, onInterceptTouchEvent takes every touch, so the inner SeekBar cannot be dragged.
     */
    private boolean touchEnabled = true;

    public SeekBarWithTextView(Context context) {
        super(context);
        initViews(context);
    }


    public SeekBarWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        applyAttributes(attrs, 0);
    }

    public SeekBarWithTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
        applyAttributes(attrs, defStyle);
    }

    private void applyAttributes(AttributeSet attrs, int defStyle) {
        if (seekBar == null) {
            return;
        }

        // Indices 0 to 6 are positions in the styleable array, and the TypedArray is recycled at
        // the end. This runs after initViews because it styles the inflated seekBar and textView.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ay, defStyle, 0);
        showTextAlways = a.getBoolean(0, false);
        if (textView != null) {
            if (showTextAlways) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
        }
        Drawable progressDrawable = a.getDrawable(1);
        if (progressDrawable != null) {
            seekBar.setProgressDrawable(progressDrawable);
        }
        if (a.hasValue(6)) {
            int seekbarThumbColor = a.getColor(6, -1);
            Drawable thumb = seekBar.getThumb();
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(seekbarThumbColor,  PorterDuff.Mode.SRC_IN);
            thumb.setColorFilter(porterDuffColorFilter);
        }
        if (a.hasValue(5)) {
            int textBubbleTextColor = a.getColor(5, -1);
            textView.setTextColor(textBubbleTextColor);
        }
        if (a.hasValue(3)) {
            int bkColor = a.getColor(3, 0xFF000000);
            textView.setBackgroundColor(bkColor);
        }
        if (a.hasValue(4)) {
            Drawable di = a.getDrawable(4);
            if (di != null)
                textView.setBackground(di);
        }
        if (a.hasValue(2)) {
            bottomPadding = a.getDimensionPixelSize(2, -1);
        }
        a.recycle();
    }

    public final void setThumb(Drawable drawable) {
        seekBar.setThumb(drawable);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the inflated views children of this layout, so findViewById
        // below finds them.
        inflater.inflate(com.video.nin.cut.face.R.layout.seekbar_textview, this, true);
        seekBar = (SeekBar) findViewById(com.video.nin.cut.face.R.id.seekbar);
        textView = (TextView) findViewById(com.video.nin.cut.face.R.id.seekbar_textview);

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeForwarder(this));
        if (seekBar != null) {
            Drawable thumb = seekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(context.getResources().getColor(com.video.nin.cut.face.R.color.app_main_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning true takes the gesture from all children, so events go to this layout's own
        // onTouchEvent instead of the SeekBar.
        return true;
    }

    /**
     * @see ViewTreeObserver#addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener)
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with the removal in onDetachedFromWindow, so the listener is registered only
        // while the view is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Set the text of this seek bar
     */
    final void updateText() {
        if (textFormatter == null) {
            textView.setText(getValue() + "");
        } else {
            getValue();
            textView.setText(textFormatter.format());
        }
        // The label is moved after every text update, so it stays over the thumb after setValue or
        // setRange as well as after drags.
        updateLabelPosition();
    }

    public final int getValue() {
        // Progress always starts at 0, so the value is progress offset by minValue. For a
        // range of -50..50, progress 0 gives -50 and progress 100 gives 50.
        return seekBar.getProgress() + minValue;
    }

    /**
     * Set change listeners on this seek bar's SeekBar.
     *
     * @param changeListener the listener on this view's seek bar
     */
    public final void setChangeListener(SeekBar.OnSeekBarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Set the current seek bar value.
     *
     * @param value the value
     */
    public final void setValue(int value) {
        // Converts a range value to progress: with a range of -50..50, setValue(0) sets progress
        // 50.
        seekBar.setProgress(value - minValue);
        updateText();
        // Hides the label without changing its visibility; the forwarder resets alpha to 1 when
        // the next drag starts.
        if (!showTextAlways) textView.setAlpha(0);
    }

    /**
     * Set the range for this seek bar.
     *
     * @param minValue the minimum value in the range
     * @param maxValue the maximum value in the range
     */
    public final void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // The track length is maxValue - minValue. For -50..50 that is 100.
        seekBar.setMax(maxValue - minValue);
        updateText();
        if (!showTextAlways) textView.setAlpha(0);
    }

    /**
     * Update the label text position as the slider moves.
     */
    private void updateLabelPosition() {
        // A zero max would divide by zero below, so the label is left where it is.
        if (seekBar.getMax() == 0) return;
        int leftSliderOffset = seekBar.getPaddingLeft();
        int rightSliderOffset = seekBar.getPaddingRight();
        int newLeftPos = seekBar.getLeft() + leftSliderOffset;
        int newRightPos = seekBar.getRight() - rightSliderOffset;
        int xPos;
        if (getLayoutDirection() == LAYOUT_DIRECTION_LTR) {
            // Track start plus the progress fraction of the track, minus half the label width to
            // center it. With seek bar left 0, right 220 and padding 20 on each side, the track
            // spans 20..200; progress 50 of 100 gives 20 + 180 * 50 / 100 = 110, and a label width
            // of 40 puts it at 90. Multiplying before dividing keeps integer precision.
            xPos = newLeftPos + (newRightPos - newLeftPos) * seekBar.getProgress() / seekBar.getMax() - textView.getWidth() / 2;
        } else {
            // Right to left, the fraction runs from the right end: in the example above, progress
            // 0 gives 200 and progress 100 gives 20.
            xPos = (newLeftPos - newRightPos) * seekBar.getProgress() / seekBar.getMax() + newRightPos - textView.getWidth() / 2;
        }
        textView.setX(xPos);
    }

    /**
     * Sets the enabled state of this seek bar.
     *
     * @param enabled true to be enabled.
     */
    public final void setSeekBarEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    @Override
    public void onGlobalLayout() {
        // Skipped until a padding is configured and the SeekBar has been laid out with a real
        // height.
        if (bottomPadding > 0 && seekBar.getHeight() > 0) {
            // currentPadding is the content height, and the bottom padding becomes bottomPadding
            // minus half of it: height 60 with top and bottom padding 10 gives 40, so
            // bottomPadding 50 sets a bottom padding of 30.
            int currentPadding = seekBar.getHeight() - seekBar.getPaddingBottom() - seekBar.getPaddingTop();

            seekBar.setPadding(
                    seekBar.getPaddingLeft(),
                    seekBar.getPaddingTop(),
                    seekBar.getPaddingRight(),
                    bottomPadding - currentPadding / 2);
        }
        // Runs on every layout pass, so the label follows size or position changes of the SeekBar.
        updateLabelPosition();
    }

    /**
     * Sets the touch enabled state of this seek bar.
     *
     * @param enabled true to be enabled.
     */
    public final void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public interface TextFormatter {
        String format();
    }
}
