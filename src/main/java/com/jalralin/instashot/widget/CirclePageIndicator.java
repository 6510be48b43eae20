/*
 * Listens to one ViewPager at a time and redraws its dots whenever a page is selected. The dot
 * count is read from the pager's adapter on every draw, so an adapter change shows at the next
 * redraw. The selected index lives in currentPage and is saved with the view state so it survives
 * recreation.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page, with the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp in pixels; dot centres are 3 radii apart, which leaves one radius of space between
     * neighbouring dots.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3.0F * context.getResources().getDisplayMetrics().density;
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0x99FFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager first, so its page changes stop moving these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            // Takes the pager's page at once, replacing any page restored from saved state.
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    private int getPageCount() {
        // No pager or no adapter gives no dots.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        float step = radius * 3.0F;
        // Centres the row: with width 100 px, radius 3 and 3 pages, step is 9, left is (100 - 18)
        // / 2 = 41, and the dots sit at 41, 50 and 59.
        float left = (getWidth() - step * (count - 1)) / 2.0F;
        float cy = getHeight() / 2.0F;
        for (int i = 0; i < count; i++) {
            // A currentPage outside 0 to count - 1 leaves every dot outlined.
            canvas.drawCircle(left + step * i, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other state is passed to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        invalidate();
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        int currentPage;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /** Read back from a parcel; the byte only tells this constructor from the other. */
        SavedState(Parcel in, byte unused) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The page is written after the superclass data, the same order in which the parcel
            // constructor reads it back.
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
