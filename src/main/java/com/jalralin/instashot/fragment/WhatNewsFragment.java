/*
 * Shows a paged list of new features in an UltraViewPager, with one button that either moves on or
 * closes the fragment with a circular reveal. onAttach builds the feature list from the host
 * activity, and onViewCreated needs it for the pager adapter and the button's first label. The
 * button's label doubles as state: goToNextFeature compares it with the try_new string to choose
 * between closing and handing the pager an index one past d(), capped at the last feature, while
 * onPageSelected switches it to try_new on the last page. On API 21 and up the view itself appears
 * through a 200 ms circular reveal from the screen centre.
 */
package com.jalralin.instashot.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.ActivityTransitionUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.adapter.WhatsNewPagerAdapter;
import com.jalralin.instashot.adapter.WhatsNewItem;
import com.tmall.ultraviewpager.UltraViewPager;
import com.video.nin.cut.face.R;

import java.util.List;

public class WhatNewsFragment extends Fragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.ultra_viewpager)
    UltraViewPager mUltraViewpager;
    @BindView(R.id.new_feature_btn)
    Button mNextFeatureBtn;
    /**
     * Kept so onPageSelected can compare the selected position with the last page index.
     */
    private PagerAdapter pagerAdapter;
    private AppCompatActivity activity;
    /**
     * Filled in onAttach, so it must be set before onViewCreated; its size caps the index used in
     * goToNextFeature.
     */
    private List<WhatsNewItem> features;
    /**
     * Application context taken at construction, used only to read the screen size.
     */
    private Context appContext;

    public WhatNewsFragment() {
        this.appContext = InstashotApplication.getAppContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AppCompatActivity; any other activity throws ClassCastException
        // here.
        this.activity = (AppCompatActivity) activity;
        this.features = WhatsNewItem.createWhatsNewItems(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_what_news_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are looked up by id here and assigned directly to the fields.
        this.mUltraViewpager = (UltraViewPager) view.findViewById(R.id.ultra_viewpager);
        this.mNextFeatureBtn = (Button) view.findViewById(R.id.new_feature_btn);
        
        this.mUltraViewpager.a(UltraViewPager.c_2.HORIZONTAL);
        this.pagerAdapter = new WhatsNewPagerAdapter(this.features);
        
        this.mUltraViewpager.a(this.pagerAdapter);
        // Page indicator is only shown when there is more than one page
        if (this.pagerAdapter.getCount() > 1 && this.mUltraViewpager.b() == null) {
            this.mUltraViewpager.a();
            this.mUltraViewpager.b().d(UltraViewPager.a_2.a);
            this.mUltraViewpager.b().b().c();
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 3.5 dp is converted to pixels for this
            // display and truncated to an int.
            this.mUltraViewpager.b().a(Color.parseColor("#FFFFFF")).b(Color.parseColor("#7FFFFFFF")).c((int) TypedValue.applyDimension(1, 3.5f, getResources().getDisplayMetrics()));
            this.mUltraViewpager.b().a();
            this.mUltraViewpager.b().d();
        }
        
        // With zero or one feature the button starts as try_new, so its first press closes the
        // fragment instead of moving on.
        this.mNextFeatureBtn.setText(features.size() <= 1 ? R.string.try_new : R.string.photo_browse_next);
        this.mNextFeatureBtn.setOnClickListener(new WhatNewsClickListener(this));
        this.mUltraViewpager.a(this);
        
        // Circular reveal from the screen center
        int x = ScreenUtils.getScreenWidth(this.appContext) / 2;
        int y = ScreenUtils.getScreenHeight(this.appContext) / 2;
        // The reveal starts at the screen centre and grows to the full screen width; on a
        // 1080x1920 screen that is centre (540, 960) and radius 1080.
        int finalRadius = ScreenUtils.getScreenWidth(this.appContext);
        // createCircularReveal exists only from API 21; below that no reveal runs.
        if (Build.VERSION.SDK_INT >= 21) {
            // The reveal needs an attached view; returning here skips only the animation, since
            // the pager and button are already set up.
            if (!view.isAttachedToWindow()) {
                LogUtils.e("AnimationUtils", "failed, view is not AttachedToWindow");
                return;
            }
            
            Animator createCircularReveal =  ViewAnimationUtils.createCircularReveal(view, x, y, 0.0F, (float)finalRadius);
            // The reveal runs for 200 ms.
            createCircularReveal.setDuration(200);
            // It is set right before start so the view appears as the circle
            // grows.
            view.setVisibility(View.VISIBLE);
            createCircularReveal.start();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reaching the last index switches the label to try_new, after which goToNextFeature
        // closes instead of moving on.
        if (this.pagerAdapter != null && position == this.pagerAdapter.getCount() - 1) {
            ViewUtils.setText(this.mNextFeatureBtn, this.activity.getResources().getString(R.string.try_new));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Decides from the button's current label whether to close or move on.
     */
    final void goToNextFeature() {
        // A missing button or label falls back to closing.
        if (this.mNextFeatureBtn == null || this.mNextFeatureBtn.getText() == null) {
            openMainWithReveal();
        } else if (TextUtils.equals(this.mNextFeatureBtn.getText().toString(), this.activity.getResources().getString(R.string.try_new))) {
            openMainWithReveal();
        } else {
            // The index is d() plus one, capped at the last feature: with 3 features and d() at 2
            // the value stays 2.
            this.mUltraViewpager.a(Math.min(this.mUltraViewpager.d() + 1, this.features.size() - 1));
        }
    }

    /**
     * Closes through ActivityTransitionUtils.removeFragmentWithReveal, passing the host activity,
     * this fragment and the screen centre computed the same way as in onViewCreated.
     */
    public final void openMainWithReveal() {
        int x = ScreenUtils.getScreenWidth(this.appContext) / 2;
        int y = ScreenUtils.getScreenHeight(this.appContext) / 2;
        ActivityTransitionUtils.removeFragmentWithReveal(this.activity, this, x, y);
    }
}
