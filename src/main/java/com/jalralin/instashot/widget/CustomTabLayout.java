/*
 * Keeps a list of Tab objects whose views sit, equally weighted, in a TabStrip inside this scroll
 * view. Every selection passes through selectTab: a tab click, the first addTab call, and a pager
 * page change. selectTab swaps the selected state, moves the indicator (at once before layout,
 * animated after) and scrolls the tab toward the middle. It then syncs the ViewPager and notifies
 * the listeners. While a pager is attached, its scroll callbacks also move the indicator directly
 * and cancel any running slide.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs with a sliding indicator under the selected one. Tabs are added by hand or taken
 * from a ViewPager, and the strip scrolls so the selected tab stays in view.
 */
public class CustomTabLayout extends HorizontalScrollView {
    /**
     * Milliseconds, shared by the indicator slide and the scroll animation.
     */
    private static final int ANIMATION_DURATION = 300;
    private final TabStrip tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Duplicates and null are refused, and selectTab notifies these listeners from last added to
     * first.
     */
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selectedTab;
    private ViewPager viewPager;
    private ValueAnimator scrollAnimator;
    /**
     * A single instance, so that setupWithViewPager can remove it from a previous pager before
     * adding it to a new one.
     */
    private final PageListener pageListener = new PageListener();

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Few tabs share the width; many tabs scroll.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /** Adds the tab at the end; the first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        // A tab's position equals its index in tabs and its child index in tabStrip. Tabs are only
        // appended or all cleared, so the two stay aligned.
        tab.position = tabs.size();
        tabs.add(tab);
        // Width 0 with weight 1 gives every tab an equal share of the strip's width.
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        // Returns null outside 0 to size - 1 instead of throwing, and callers check for null.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void removeAllTabs() {
        tabs.clear();
        tabStrip.removeAllViews();
        // -1 makes the next selectTab place the indicator at once instead of sliding from a tab
        // that no longer exists.
        tabStrip.selectedPosition = -1;
        selectedTab = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Makes one tab per page of the pager and keeps tab and page selection in step. */
    public void setupWithViewPager(ViewPager pager) {
        // The old pager is detached first so its page changes stop selecting tabs here. viewPager
        // stays null while tabs are rebuilt, so the automatic selection of the first tab in addTab
        // does not call setCurrentItem(0) on the pager.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = null;
        removeAllTabs();
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        // With no pager or no adapter, the layout is left with no tabs and no pager attached.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // getPageTitle may return null, and setText then hides the label.
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        pager.addOnPageChangeListener(pageListener);
        viewPager = pager;
        // addTab has already selected tab 0, so this moves the selection to the pager's current
        // page. For example, current item 2 selects tab 2, while current item 0 makes selectTab
        // return early.
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    void selectTab(Tab tab) {
        // Reselecting the current tab does nothing and notifies no one.
        if (tab == selectedTab) {
            return;
        }
        if (selectedTab != null) {
            selectedTab.view.setSelected(false);
        }
        selectedTab = tab;
        tab.view.setSelected(true);
        // Before the first selection, or before layout has given the tabs positions, the indicator
        // is placed directly; onLayout then computes its bounds through updateIndicatorPosition.
        if (tabStrip.selectedPosition < 0 || !isLaidOut()) {
            tabStrip.selectedPosition = tab.position;
            tabStrip.selectionOffset = 0.0F;
            tabStrip.invalidate();
        } else {
            tabStrip.animateIndicatorToPosition(tab.position);
            animateScrollTo(tab.position);
        }
        // The getCurrentItem check keeps a selection that came from onPageSelected from setting
        // the same page again.
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onTabSelected(tab);
        }
    }

    /** Scrolls so that the tab sits in the middle, as far as the strip allows. */
    private void animateScrollTo(int position) {
        View child = tabStrip.getChildAt(position);
        if (child == null) {
            return;
        }
        // Example: a tab at left 300 and 100 wide in a 400 px wide view gives 300 + 50 - 200 =
        // 150. The next line clamps this between 0 and the strip width minus the view width.
        int target = child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
        target = Math.max(0, Math.min(target, tabStrip.getWidth() - getWidth()));
        if (target == getScrollX()) {
            return;
        }
        // A previous scroll still running is cancelled so that two animators never drive the
        // scroll position at once.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollX(), target);
        scrollAnimator.setDuration(ANIMATION_DURATION);
        scrollAnimator.addUpdateListener(new CustomTabScrollListener(this));
        scrollAnimator.start();
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }

    /** One tab: an optional icon over an optional label. */
    public static final class Tab {
        final CustomTabLayout parent;
        final LinearLayout view;
        final ImageView iconView;
        final TextView textView;
        /**
         * -1 until addTab assigns it, and select() ignores a tab that was never added.
         */
        int position = -1;

        Tab(CustomTabLayout parent) {
            this.parent = parent;
            Context context = parent.getContext();
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> select());
            iconView = new ImageView(context);
            iconView.setVisibility(View.GONE);
            view.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            // The selected label is opaque white and the others are white with alpha 0x99 (60%).
            // The first matching state set wins, so the selected state must come before the empty
            // default.
            textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFFFFFFFF, 0x99FFFFFF}));
            textView.setVisibility(View.GONE);
            view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public int getPosition() {
            return position;
        }

        public Tab setText(int resId) {
            return setText(parent.getResources().getText(resId));
        }

        public Tab setText(CharSequence text) {
            textView.setText(text);
            // The label is hidden when the text is null or empty, so an icon-only tab centres its
            // icon.
            textView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
            return this;
        }

        public Tab setIcon(Drawable icon) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public void select() {
            if (position >= 0) {
                parent.selectTab(this);
            }
        }
    }

    /** Holds the tab views and draws the indicator under the selected one. */
    final class TabStrip extends LinearLayout {
        /**
         * Index of the tab the indicator is anchored to; -1 means no tab.
         */
        int selectedPosition = -1;
        /**
         * Fraction toward the next tab, taken from the pager's positionOffset; 0 means the
         * indicator sits fully under selectedPosition.
         */
        float selectionOffset;
        /**
         * Pixel bounds of the indicator; -1 means none is drawn.
         */
        private int indicatorLeft = -1;
        private int indicatorRight = -1;
        private final int indicatorHeight;
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private ValueAnimator indicatorAnimator;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and the indicator is drawn in onDraw.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            indicatorHeight = Math.round(2.0F * context.getResources().getDisplayMetrics().density);
            indicatorPaint.setColor(0xFFFFFFFF);
        }

        void setIndicatorPosition(int left, int right) {
            // The strip is redrawn only when the bounds actually change.
            if (left != indicatorLeft || right != indicatorRight) {
                indicatorLeft = left;
                indicatorRight = right;
                postInvalidateOnAnimation();
            }
        }

        /** Places the indicator between the selected tab and the next one by selectionOffset. */
        void updateIndicatorPosition() {
            View selected = getChildAt(selectedPosition);
            // Before layout a tab's width is 0, so the indicator stays hidden until onLayout calls
            // this again.
            if (selected == null || selected.getWidth() <= 0) {
                setIndicatorPosition(-1, -1);
                return;
            }
            int left = selected.getLeft();
            int right = selected.getRight();
            View next = getChildAt(selectedPosition + 1);
            // The bounds are interpolated toward the next tab only while the pager is part-way
            // between pages; on the last tab there is no next tab, so the indicator stays put.
            if (selectionOffset > 0.0F && next != null) {
                left = AnimationUtils.lerp(left, next.getLeft(), selectionOffset);
                right = AnimationUtils.lerp(right, next.getRight(), selectionOffset);
            }
            setIndicatorPosition(left, right);
        }

        void setIndicatorPositionFromTabPosition(int position, float offset) {
            // A pager drag takes over from a running slide, so the two never fight over the
            // bounds.
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            selectedPosition = position;
            selectionOffset = offset;
            updateIndicatorPosition();
        }

        void animateIndicatorToPosition(int position) {
            View target = getChildAt(position);
            if (target == null) {
                return;
            }
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            // If the indicator has no bounds yet (-1), the slide starts at the target tab instead
            // of from a negative coordinate.
            int startLeft = indicatorLeft >= 0 ? indicatorLeft : target.getLeft();
            int startRight = indicatorRight >= 0 ? indicatorRight : target.getRight();
            indicatorAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            indicatorAnimator.setDuration(ANIMATION_DURATION);
            indicatorAnimator.addUpdateListener(new CustomTabIndicatorListener(this, startLeft, target.getLeft(), startRight, target.getRight()));
            indicatorAnimator.addListener(new CustomTabResetListener(this, position));
            indicatorAnimator.start();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // While a slide runs, layout passes do not snap the indicator back to
            // selectedPosition.
            if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
                updateIndicatorPosition();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Draws a band indicatorHeight tall along the strip's bottom edge. Nothing is drawn
            // when the indicator has no position or zero width.
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), indicatorPaint);
            }
        }
    }

    /** Moves the indicator with the pager's scroll and selects the tab of the settled page. */
    private final class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator follows the pages as they move. For example, halfway from page 1 to
            // page 2 gives position 1 and offset 0.5.
            tabStrip.setIndicatorPositionFromTabPosition(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // A page with no matching tab is ignored.
            Tab tab = getTabAt(position);
            if (tab != null) {
                selectTab(tab);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
