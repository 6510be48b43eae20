// Small working replacement for UltraViewPager, which no registry serves: a ViewPager in a frame, with
// a dot indicator, under the shrunk member names its callers use.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UltraViewPager extends FrameLayout {
    private final ViewPager viewPager;
    private Indicator indicator;

    /** Scroll modes; pages scroll horizontally, as the ViewPager does. */
    public enum c_2 {
        HORIZONTAL
    }

    /** Indicator orientations: a lays the dots out in a row. */
    public enum a_2 {
        a
    }

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Sets the scroll mode; HORIZONTAL, the only one, is the ViewPager's own direction. */
    public void a(c_2 scrollMode) {
    }

    /** Sets the adapter of the pages. */
    public void a(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void a(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /** The current page. */
    public int d() {
        return viewPager.getCurrentItem();
    }

    /** Moves to this page. */
    public void a(int item) {
        viewPager.setCurrentItem(item);
    }

    /** The indicator, or null before a() made it. */
    public Indicator b() {
        return indicator;
    }

    /** Makes the indicator; it shows once its a() (build) has run. */
    public void a() {
        if (indicator == null) {
            indicator = new Indicator(getContext());
        }
    }

    /** One dot per page, the current page's in the focus colour. */
    public final class Indicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int focusColor;
        private int normalColor;
        private int radius;
        private int gravity;

        Indicator(Context context) {
            super(context);
        }

        /** Sets the orientation; a, the only one, lays the dots out in a row. */
        public Indicator d(a_2 orientation) {
            return this;
        }

        /** Centres the dots horizontally. */
        public Indicator b() {
            gravity |= Gravity.CENTER_HORIZONTAL;
            return this;
        }

        /** Puts the dots at the bottom. */
        public Indicator c() {
            gravity |= Gravity.BOTTOM;
            return this;
        }

        public Indicator a(int color) {
            focusColor = color;
            return this;
        }

        public Indicator b(int color) {
            normalColor = color;
            return this;
        }

        /** Sets the dot radius in pixels. */
        public Indicator c(int radius) {
            this.radius = radius;
            return this;
        }

        /** Adds the dots over the pages, where b() and c() placed them. */
        public void a() {
            if (getParent() == null) {
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
                params.bottomMargin = 2 * radius;
                UltraViewPager.this.addView(this, params);
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        invalidate();
                    }
                });
                viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> requestLayout());
            }
        }

        /** Redraws the dots with the current settings. */
        public void d() {
            requestLayout();
            invalidate();
        }

        private int pageCount() {
            PagerAdapter adapter = viewPager.getAdapter();
            return adapter != null ? adapter.getCount() : 0;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Dots are 2 * radius wide with a gap of 2 * radius between them.
            int count = pageCount();
            int width = count > 0 ? (4 * count - 2) * radius : 0;
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(2 * radius, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = pageCount();
            int current = viewPager.getCurrentItem();
            for (int page = 0; page < count; page++) {
                paint.setColor(page == current ? focusColor : normalColor);
                canvas.drawCircle(radius + page * 4 * radius, radius, radius, paint);
            }
        }
    }
}
