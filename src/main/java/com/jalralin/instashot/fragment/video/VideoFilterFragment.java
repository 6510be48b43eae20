/*
 * Runs the filter panel of the video editor: a horizontal list of filters, a row of adjustment
 * tools, and two overlay panels for filter strength and tint. The filter, tool and tint controls
 * all edit one shared settings object, filterSettings; slider handlers turn integer progress into
 * settings values, and the preview is refreshed through VideoFilterPresenter with updateView or
 * updateFilterProperty. The presenter feeds state in through initFilter before the views exist and
 * through updateFilterList afterwards. The strength and tint panels snapshot their values when
 * they open, so cancel or a back press can restore them before the whole edit is cancelled.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalralin.appconfig.AppConfig;
import com.jalralin.appconfig.BitmapCache;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.data.BackPressEvent;
import com.jalralin.instashot.filter.FilterLoader;
import com.jalralin.instashot.filter.adapter.AdjustToolAdapter;
import com.jalralin.instashot.filter.adapter.AdjustToolItem;
import com.jalralin.instashot.filter.adapter.FilterAdapter;
import com.jalralin.instashot.filter.model.FilterInfo;
import com.jalralin.instashot.filter.ui.ColorCircleView;
import com.jalralin.instashot.filter.ui.ItemClickSupport;
import com.jalralin.instashot.filter.ui.ItemLayoutFactory;
import com.jalralin.instashot.filter.ui.SeekBarWithTextView;
import com.jalralin.instashot.data.AppConstants;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.widget.ApplyAllPopup;
import com.jalralin.instashot.widget.CustomTabLayout;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoFilterPresenter;
import com.jalralin.mvp.view.FilterView;
import com.cc.promote.utils.DensityUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;
import jp.co.cyberagent.android.gpuimage.a.c_2;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class VideoFilterFragment extends BaseEditFragment implements FilterView {

    @Override
    protected final String getLogTag() {
        return "VideoFilterFragment";
    }

    /**
     * Same key that onApplyAllFeatureSeen writes true under once the apply-to-all hint has been
     * seen.
     */
    @Override
    protected final String getNewFeatureKey() {
        return "new_feature_filter_apply_to_all";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_video_filter_layout;
    }

    @Override
    public final Rect getCanvasRect() {
        return ViewUtils.getPreviewRect(context, false, true, 181f);
    }

    private View rootView;
    private FrameLayout filterMenuLayout;
    private View editToolbar;
    /**
     * 0 is the filter tab and 1 the adjust tab; cancel and switchTabPanel branch on it.
     */
    int selectedTab;
    private ApplyAllPopup applyAllPopup;
    private FilterAdapter filterAdapter;
    /**
     * Working settings edited by every slider, color circle and filter pick; replaced by
     * initFilter, updateFilterList and each new filter pick, and sent to the presenter through
     * updateFilter.
     */
    c_2 filterSettings = new c_2();
    /**
     * Index into the adapter's filter list; position 0 gets special handling for the strength
     * panel and in refreshFilterItemState.
     */
    private int selectedFilterIndex;
    /**
     * Last state forwarded by setCompareMode, so repeated touch events with the same state are not
     * sent again.
     */
    private boolean compareMode;

    FrameLayout filterListLayout;
    private FrameLayout strengthAdjustLayout;

    private SeekBarWithTextView adjustSeekBar;
    private SeekBarWithTextView tintIntensitySeekBar;
    private BitmapCache bitmapCache;
    private Bitmap filterBitmap;
    private String keyPrefix;

    /**
     * Tool indices must follow the order in which onViewCreated adds items to the tools list,
     * because click positions are compared with these constants directly. Grain is added last, so
     * leaving it out when AppConfig.shouldHideGrain is true shifts no other index.
     */
    private final int toolLightness = 0;
    private final int toolContrast = 1;
    private final int toolWarmth = 2;
    private final int toolSaturation = 3;
    private final int toolFade = 4;
    private final int toolHighlight = 5;
    private final int toolShadow = 6;
    private final int toolTint = 7;
    private final int toolHue = 8;
    private final int toolVignette = 9;
    private final int toolSharpen = 10;
    private final int toolGrain = 11;
    /**
     * Stays -1 until onViewCreated picks lightness; updateFilterList and each new filter pick
     * reset it to 0.
     */
    int selectedToolIndex = -1;
    FrameLayout adjustLayout;
    private FrameLayout tintAdjustLayout;
    private LinearLayout tintColorLayout;
    int tintMode = 0;  // from left to right: 0 1 -> [highlight] [shadow] -> 0 1
    /**
     * Both arrays are indexed by the tag of the same color circle, and the circles are created
     * from shadowColors.length, so the two arrays need the same length. Entry 0 of each is 0.
     */
    private final int[] shadowColors = {0, -45747, -753630, -13056, -8269183, -9321002, -16747844, -10080879};
    private final int[] highlightColors = {0, -1076602, -1388894, -859780, -5968466, -7742235, -13726776, -3303195};
    /**
     * Tint values read when the tint panel opens; revertTintChanges writes them back on cancel.
     */
    private int highlightColor,
            shadowColor;
    private float highlightIntensity,
            shadowIntensity;
    /**
     * Value of r() when the strength panel was last opened or synced; restoreStrength writes it
     * back.
     */
    private float filterAlpha;

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public final void initFilter(int selectedFilterIndex,
                                 int selectedTabIndex,
                                 c_2 settings,
                                 String keyPrefix) {
        // Only stores state; nothing is drawn here. onViewCreated later builds the adapter from
        // selectedFilterIndex, filterSettings, filterBitmap and keyPrefix, and filterBitmap is
        // cleared so that adapter starts without a bitmap until updateFilterList supplies one.
        this.selectedFilterIndex = selectedFilterIndex;
        selectedTab = selectedTabIndex;
        filterSettings = settings;

        filterBitmap = null;
        this.keyPrefix = keyPrefix;
    }

    @Override
    public final void updateFilterList(int selectedFilterIndex, c_2 settings, Bitmap bitmap, String keyPrefix) {
        // Rebuilds the list for a new bitmap. The adapter's cache is cleared and the adapter
        // released before the new bitmap and key prefix are set, then every row is rebound. The
        // selected filter's property then gets the current r() value through n(), as onViewCreated
        // does at start-up.
        this.selectedFilterIndex = selectedFilterIndex;
        filterSettings = settings;
        filterBitmap = bitmap;
        if (filterAdapter != null) {
            filterAdapter.clearCache();
            filterAdapter.release();
            filterAdapter.setBitmap(filterBitmap);
            filterAdapter.setKeyPrefix(keyPrefix);
            filterAdapter.notifyDataSetChanged();
            this.selectedFilterIndex = selectedFilterIndex;
            ((FilterInfo) filterAdapter.getFilters().get(this.selectedFilterIndex)).getFilterProperty().n(filterSettings.r());
            filterAdapter.setSelectedIndex(selectedFilterIndex);
            refreshFilterItemState();
            // The offset is half the screen width less 48dp: on a 1080 px wide screen at density 3
            // that is 540 - 144 = 396 px from the left edge.
            RecyclerView filterList = (RecyclerView) filterListLayout.findViewById(R.id.filter_list);
            // keep the selected filter near the middle of the screen
            int offset = ScreenUtils.getScreenWidth(context) / 2 - ScreenUtils.dpToPx(context, 48.0f);
            ((LinearLayoutManager) filterList.getLayoutManager()).scrollToPositionWithOffset(this.selectedFilterIndex, offset);
        }
        // Runs whether or not an adapter exists: the tool selection goes back to lightness and
        // every panel control is re-read from the new filterSettings.
        selectedToolIndex = 0;
        updateToolsList();
        updateAdjustSeekBar();
        syncStrengthSeekBar();
        updateTintColorStates();
        updateTintIntensity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        ActivityManager am = (ActivityManager) activity.getSystemService(
                Context.ACTIVITY_SERVICE);
        // Cache size grows with the app's memory class: 192 MB gives 192 / 24 = 8, and a class
        // under 24 MB gives 0, which is raised to 1 so the size is never 0.
        int maxMemory = am.getMemoryClass();
        int cacheSize = maxMemory / 24;
        cacheSize = cacheSize <= 0 ? 1 : cacheSize;
        bitmapCache = new BitmapCache(cacheSize, (byte) 0);

        filterMenuLayout = (FrameLayout) findView(R.id.filter_menu_layout);
        editToolbar = findView(R.id.filter_edit_toolbar);

        {
            ImageView btn = (ImageView) filterMenuLayout.findViewById(R.id.btn_apply);
            ViewUtils.setTint(btn, getResources().getColor(R.color.normal_icon_color));
            btn.setOnClickListener(new ApplyClickListener(this));
        }
        // The apply-to-all button is set up only when the project has two or more clips; otherwise
        // it keeps its layout visibility and gets no listener.
        if (((VideoFilterPresenter) presenter).getClipCount() > 1) {  // more than one clip
            ImageView btn = (ImageView) filterMenuLayout.findViewById(R.id.btn_apply_all);
            ViewUtils.setTint(btn, getResources().getColor(R.color.normal_icon_color));
            ViewUtils.setVisible(btn, true);
            btn.setOnClickListener(new ApplyAllClickListener(this));
        }

        filterListLayout = (FrameLayout) filterMenuLayout.findViewById(R.id.filter_list_layout);
        {
            RecyclerView filterList = (RecyclerView) filterListLayout.findViewById(R.id.filter_list);
            final LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            filterList.setLayoutManager(llm);
            filterList.setClipToPadding(false);
            filterList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            filterList.setHasFixedSize(true);

            // The adapter takes whatever filterSettings, filterBitmap and keyPrefix hold at this
            // point, so initFilter must run before the view is created for its values to be used.
            // The selected filter's property then receives r() through n().
            filterAdapter = new FilterAdapter(context, FilterLoader.loadFilters(context),
                    filterBitmap, bitmapCache, keyPrefix);
            ((FilterInfo) filterAdapter.getFilters().get(selectedFilterIndex)).getFilterProperty().n(filterSettings.r());
            filterList.setAdapter(filterAdapter);

            // Click rules: position -1 (RecyclerView.NO_POSITION) is ignored; clicking the filter
            // already selected opens the strength panel, except position 0 when the adapter is not
            // showing strength; any other position switches filters.
            ItemClickSupport.from(filterList).setOnItemClickListener((recyclerView, position) -> {
                if (position == -1) {
                    return;
                }

                FilterAdapter adapter = (FilterAdapter) recyclerView.getAdapter();

                if (position == selectedFilterIndex) {
                    if (position != 0 || adapter.isStrengthVisible()) {
                        // Circular reveal needs API 21 for
                        // ViewAnimationUtils.createCircularReveal, so older devices slide the
                        // panel up from the bottom instead.
                        if (Build.VERSION.SDK_INT > 20) {
                            showWithReveal(strengthAdjustLayout);
                        } else {
                            slideInFromBottom(strengthAdjustLayout);
                        }
                        // Snapshots r() into filterAlpha as the panel opens; that snapshot is what
                        // a cancel restores.
                        syncStrengthSeekBar();
                        if (((VideoFilterPresenter) presenter).getClipCount() > 1) {
                            refreshNewFeatureHint();
                        }
                    }
                    return;
                }

                adapter.setSelectedIndex(position);
                // Runs before clone(), so the previously selected filter's property receives 1.0
                // through n() even if the clone below fails.
                filterAdapter.getFilter(selectedFilterIndex).getFilterProperty().n(1.0f);
                try {
                    // The new working settings are the result of clone() on the picked filter's
                    // property. On CloneNotSupportedException only the trace is printed, and
                    // selectedFilterIndex, the tool index and the preview stay as they were.
                    filterSettings = (c_2) adapter.getFilter(position).getFilterProperty().clone();
                    selectedFilterIndex = position;
                    selectedToolIndex = 0;
                    updateToolsList();
                    updateFilter();
                } catch (CloneNotSupportedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            });

            // Initial selection and scroll for the filter list; scrollToPosition only brings the
            // item into view, unlike the centered scroll in updateFilterList.
            filterAdapter.setSelectedIndex(selectedFilterIndex);
            refreshFilterItemState();
            filterList.scrollToPosition(selectedFilterIndex);
        }

        adjustLayout = (FrameLayout) filterMenuLayout.findViewById(R.id.filter_adjust_layout);
        // Hidden here; the tab switch further down decides which of the two panels is shown.
        adjustLayout.setVisibility(View.GONE);

        RecyclerView toolsView = (RecyclerView) adjustLayout.findViewById(R.id.tools_recycler_view);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        toolsView.setLayoutManager(mLayoutManager);
        toolsView.setClipToPadding(false);
        toolsView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        toolsView.setHasFixedSize(true);
        AdjustToolAdapter mAdapter = new AdjustToolAdapter(context);
        List<AdjustToolItem> tools = new ArrayList<>();
        tools.add(new AdjustToolItem(R.string.lightness, R.drawable.icon_lightness));
        tools.add(new AdjustToolItem(R.string.contrast, R.drawable.icon_contrast));
        tools.add(new AdjustToolItem(R.string.warmth, R.drawable.icon_warmth));
        tools.add(new AdjustToolItem(R.string.saturation, R.drawable.icon_saturation));
        tools.add(new AdjustToolItem(R.string.fade, R.drawable.icon_fade));
        tools.add(new AdjustToolItem(R.string.highlight, R.drawable.icon_highlight));
        tools.add(new AdjustToolItem(R.string.shadow, R.drawable.shadow));
        tools.add(new AdjustToolItem(R.string.tint, R.drawable.icon_tint));
        tools.add(new AdjustToolItem(R.string.hue, R.drawable.icon_hue));
        tools.add(new AdjustToolItem(R.string.vignette, R.drawable.icon_vignette));
        tools.add(new AdjustToolItem(R.string.sharpen, R.drawable.sharpen));
        // Grain is appended last and only when not hidden, so the list holds 11 or 12 tools and
        // positions 0 to 10 keep the same meaning in both cases.
        if (!AppConfig.shouldHideGrain(getContext())) {
            tools.add(new AdjustToolItem(R.string.grain, R.drawable.icon_grain));
        }
        mAdapter.setItems(tools);
        toolsView.setAdapter(mAdapter);

        // Tint at position 7 never becomes the selected tool: it opens the tint panel and
        // snapshots the values read by q(), p(), o() and n() into the fields revertTintChanges
        // restores. Any other position becomes selectedToolIndex and reloads the slider.
        ItemClickSupport.from(toolsView).setOnItemClickListener((recyclerView, position) -> {
            if (position != -1) {
                if (position == toolTint) {
                    if (Build.VERSION.SDK_INT > 20) {
                        showWithReveal(tintAdjustLayout);
                    } else {
                        slideInFromBottom(tintAdjustLayout);
                    }
                    highlightColor = filterSettings.q();
                    shadowColor = filterSettings.p();
                    highlightIntensity = filterSettings.o();
                    shadowIntensity = filterSettings.n();
                    updateTintColorStates();
                    updateTintIntensity();
                    return;
                }
                AdjustToolAdapter adapter = (AdjustToolAdapter) recyclerView.getAdapter();
                adapter.setSelectedPosition(position);
                selectedToolIndex = position;
                updateAdjustSeekBar();
            }
        });

        adjustSeekBar = (SeekBarWithTextView) adjustLayout.findViewById(R.id.adjust_seekbar);
        adjustSeekBar.setChangeListener(new SeekBarZoomListener(this));

        // Keeps an index already set by updateFilterList; only the initial -1 is replaced.
        if (selectedToolIndex == -1) {
            selectedToolIndex = toolLightness;
        }
        mAdapter.setSelectedPosition(selectedToolIndex);
        toolsView.smoothScrollToPosition(selectedToolIndex);
        updateAdjustSeekBar();

        CustomTabLayout tabs = (CustomTabLayout) filterMenuLayout.findViewById(R.id.tabs);

        tabs.addTab(tabs.newTab().setText(R.string.filter));
        tabs.addTab(tabs.newTab().setText(R.string.adjust));

        // AppConstants.filterTabIndex is static and written by applyFilter, so the panel reopens
        // on the tab last applied. A value other than 0 or 1 leaves both panels as set above.
        selectedTab = AppConstants.filterTabIndex;
        tabs.getTabAt(selectedTab).select();

        switch (selectedTab) {
            case 0:
                filterListLayout.setVisibility(View.VISIBLE);
                adjustLayout.setVisibility(View.GONE);
                break;
            case 1:
                filterListLayout.setVisibility(View.GONE);
                adjustLayout.setVisibility(View.VISIBLE);
                break;
        }

        tabs.addOnTabSelectedListener(new TabSelectHintListener(this));

        {
            strengthAdjustLayout = (FrameLayout) findView(R.id.strength_adjust_layout);
            // Consumes every touch, so touches inside the strength panel never pass to views
            // behind it.
            strengthAdjustLayout.setOnTouchListener((v, event) -> true);
            ImageView okView = (ImageView) strengthAdjustLayout.findViewById(R.id.strength_apply);
            ImageView cancelView = (ImageView) strengthAdjustLayout.findViewById(R.id.strength_cancel);

            ViewUtils.setTint(cancelView, getResources().getColor(R.color.gray_btn_color));
            ViewUtils.setTint(okView, getResources().getColor(R.color.normal_icon_color));

            okView.setOnClickListener(new StrengthApplyClickListener(this));
            cancelView.setOnClickListener(new StrengthCancelClickListener(this));

            SeekBarWithTextView seekBarWithTextView = (SeekBarWithTextView) strengthAdjustLayout.findViewById(R.id.filter_alpha_seekbar);
            seekBarWithTextView.setChangeListener(new SeekBarVolumeListener(this));
            // The strength slider runs 0 to 100 and shows r() scaled by 100: 0.75 shows as 75.
            seekBarWithTextView.setRange(0, 100);
            filterAlpha = filterSettings.r();
            seekBarWithTextView.setValue((int) (filterAlpha * 100));
        }

        initTintLayout();

        ImageView compareBtn = (ImageView) activity.findViewById(R.id.compare_btn);
        ViewUtils.setVisible(compareBtn, true);
        // Pressing the compare button turns compare mode on; lifting or a cancelled gesture turns
        // it off. Other actions return false and are left to the view, and setCompareMode drops
        // repeats so only changes reach the presenter.
        compareBtn.setOnTouchListener((v, event) -> {
            v.performClick();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setCompareMode(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setCompareMode(false);
                    break;
                default:
                    return false;
            }
            return true;
        });

        rootView.setOnTouchListener((v, event) -> true);
    }

    private void initTintLayout() {
        tintAdjustLayout = (FrameLayout) findView(R.id.tint_adjust_layout);
        {
            CustomTabLayout tabs = (CustomTabLayout) tintAdjustLayout.findViewById(R.id.tint_tabs);
            tabs.addTab(tabs.newTab().setText(R.string.highlight));
            tabs.addTab(tabs.newTab().setText(R.string.shadow));
            tabs.addOnTabSelectedListener(new TabSelectListener(this));
        }
        {
            ImageView okView = (ImageView) tintAdjustLayout.findViewById(R.id.tint_apply);
            ImageView cancelView = (ImageView) tintAdjustLayout.findViewById(R.id.tint_cancel);

            ViewUtils.setTint(cancelView, getResources().getColor(R.color.gray_btn_color));
            ViewUtils.setTint(okView, getResources().getColor(R.color.normal_icon_color));

            okView.setOnClickListener(new TintApplyClickListener(this));
            cancelView.setOnClickListener(new TintCancelClickListener(this));
        }

        tintColorLayout = (LinearLayout) tintAdjustLayout.findViewById(R.id.tint_color_buttons);
        // One circle per color slot, tagged with its index; the click handler and
        // updateTintColorStates both read that tag to index shadowColors or highlightColors.
        for (int i = 0; i < shadowColors.length; i++) {
            ColorCircleView colorCircleView = new ColorCircleView(getContext());
            colorCircleView.setSize(DensityUtils.dpToPx(context, 20.0f));
            colorCircleView.setTag(i);
            tintColorLayout.addView(colorCircleView, ItemLayoutFactory.createLayoutParams(context));
            colorCircleView.setOnClickListener(v -> {
                ColorCircleView colorCircleView1 = (ColorCircleView) v;
                // tintMode 0 edits the highlight side through c() and m(); any other value edits
                // the shadow side through b() and l(). When the color read back through q() or p()
                // is nonzero the intensity starts at 0.5, otherwise it is set to 0;
                // updateTintIntensity then enables or disables the slider to match.
                if (tintMode != 0) {
                    filterSettings.b(shadowColors[(Integer) colorCircleView1.getTag()]);
                    if (filterSettings.p() != 0) {
                        filterSettings.l(0.5f);
                    } else {
                        filterSettings.l(0f);
                    }
                    updateTintIntensity();
                } else {
                    filterSettings.c(highlightColors[(Integer) colorCircleView1.getTag()]);
                    if (filterSettings.q() != 0) {
                        filterSettings.m(0.5f);
                    } else {
                        filterSettings.m(0f);
                    }
                    updateTintIntensity();
                }

                updateTintColorStates();
                updateFilter();
            });
        }
        updateTintColorStates();

        {
            // The intensity slider runs 0 to 100; applyTintIntensity divides progress by 100, so
            // 35 becomes 0.35.
            tintIntensitySeekBar = (SeekBarWithTextView) tintAdjustLayout.findViewById(R.id.tint_intensity_seekbar);
            tintIntensitySeekBar.setRange(0, 100);
            Drawable drawable = getResources().getDrawable(R.drawable.seekbar_thumb_color_selector);
            tintIntensitySeekBar.setThumb(drawable);
            tintIntensitySeekBar.setChangeListener(new SeekBarProgressListener(this));
            updateTintIntensity();
        }

        rootView.setOnTouchListener(new RootTouchListener(this));
    }

    /**
     * The edit screen posts a back press while this panel is shown: it cancels.
     */
    @Subscribe
    public void onEvent(BackPressEvent event) {
        cancel();
    }

    @Override
    public final void cancel() {
        // super.cancel() runs in every case. Then an open sub-panel of the current tab is closed
        // and its snapshot restored; only when no sub-panel is open is the whole filter edit
        // cancelled through the presenter.
        super.cancel();
        if (selectedTab == 0) {
            if (ViewUtils.isVisible(strengthAdjustLayout)) {
                restoreStrength();
            } else {
                ((VideoFilterPresenter) presenter).cancelFilter();
            }
        }

        if (selectedTab == 1) {
            if (ViewUtils.isVisible(tintAdjustLayout)) {
                revertTintChanges();
            } else {
                ((VideoFilterPresenter) presenter).cancelFilter();
            }
        }
    }

    /**
     * Only updates filterSettings; the preview is not refreshed here, and a tintMode other than 0
     * or 1 changes nothing.
     */
    void applyTintIntensity(int progress) {
        switch (tintMode) {
            case 0:
                filterSettings.m(progress / 100.0f);
                break;
            case 1:
                filterSettings.l(progress / 100.0f);
                break;
        }
    }

    /**
     * Maps slider progress to the value passed into filterSettings; updateAdjustSeekBar applies
     * the inverse formula when the slider is loaded. Examples: contrast 25 gives 25 / 50 * 0.3 + 1
     * = 1.15; highlight 50 gives (37.5 + 50) / 50 = 1.75; shadow -50 gives (-27.5 + 50) / 50 =
     * 0.45; sharpen runs from 0.11 at 0 to 0.71 at 100, and grain from 0 to 0.04.
     */
    void applyAdjustValue(int progress) {
        // toolTint has no case: its click opens the tint panel, so it never becomes
        // selectedToolIndex.
        switch (selectedToolIndex) {
            case toolLightness:
                filterSettings.a(progress / 50.0f);
                break;
            case toolContrast:
                filterSettings.b(progress / 50.0f * 0.3f + 1.0f);
                break;
            case toolWarmth:
                filterSettings.e(progress / 50.0f);
                break;
            case toolSaturation: {
                // Only positive values are stretched by 1.05: progress 50 gives 1 * 1.05 + 1 =
                // 2.05, while -50 gives -1 + 1 = 0.
                float value = progress / 50.0f;
                if (value > 0) {
                    value = value * 1.05f;
                }
                filterSettings.d(value + 1.0f);
                break;
            }
            case toolFade:
                filterSettings.f(progress / 100.0f);
                break;
            case toolHighlight:
                filterSettings.g((progress * 0.75f + 50.0f) / 50.0f);
                break;
            case toolShadow:
                filterSettings.h((progress * 0.55f + 50.0f) / 50.0f);
                break;
            case toolHue:
                // Hue uses a wider scale: progress 50 gives 10, and updateAdjustSeekBar multiplies
                // by 5 to get 50 back.
                filterSettings.c(progress / 5.0f);
                break;
            case toolVignette:
                filterSettings.i(progress / 100.0f);
                break;
            case toolSharpen:
                filterSettings.k(0.11f + progress / 100.0f * 0.6f);
                break;
            case toolGrain:
                filterSettings.j(progress / 100.0f * 0.04f);
                break;
        }
        ((VideoFilterPresenter) presenter).updateView();
    }

    // Slides between the filter list and the adjust tools for the selected tab.
    void switchTabPanel() {
        // Both panels move by the measured width of the fragment's view over 200 ms: tab 0 brings
        // the filter list in from the left while the tools leave to the right, and tab 1 does the
        // reverse. With no view the animation is skipped, but tab 1 still reloads the slider so it
        // matches the selected tool.
        switch (selectedTab) {
            case 0:
                if (getView() != null) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    float width = getView().getMeasuredWidth();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(filterListLayout, "translationX", -width, 0.0f),
                            ObjectAnimator.ofFloat(adjustLayout, "translationX", 0.0f, width));
                    animatorSet.addListener(new ShowFilterListAnimListener(this, filterListLayout, adjustLayout));
                    animatorSet.setDuration(200);
                    animatorSet.start();
                }
                break;
            case 1:
                if (getView() != null) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    float width = getView().getMeasuredWidth();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(adjustLayout, "translationX", width, 0.0f),
                            ObjectAnimator.ofFloat(filterListLayout, "translationX", 0.0f, -width));
                    animatorSet.addListener(new ShowAdjustLayoutAnimListener(this, adjustLayout, filterListLayout));
                    animatorSet.setDuration(200);
                    animatorSet.start();
                }
                updateAdjustSeekBar();
                break;
        }
    }

    @Override
    protected final BaseEditPresenter createPresenter(EditView view) {
        return new VideoFilterPresenter((FilterView) view);
    }

    /**
     * Keeps the strength already in filterSettings and passes its r() value to the list item's
     * property through n(), then rebinds that row.
     */
    final void applyStrength() {
        hideStrengthPanel();

        filterAdapter.getFilter(selectedFilterIndex).getFilterProperty().n(filterSettings.r());
        filterAdapter.notifyItemChanged(selectedFilterIndex);
    }

    final void onStrengthCancel() {
        restoreStrength();
    }

    /**
     * Undo for the strength panel: filterAlpha, taken when the panel opened, goes back through
     * n(), the preview is refreshed with updateFilter, and the list item receives the same value.
     */
    private void restoreStrength() {
        hideStrengthPanel();

        filterSettings.n(filterAlpha);
        updateFilter();

        filterAdapter.getFilter(selectedFilterIndex).getFilterProperty().n(filterSettings.r());
        filterAdapter.notifyItemChanged(selectedFilterIndex);
    }

    final void applyFilter() {
        ((VideoFilterPresenter) presenter).applyFilter();
        // Saved in static state so that onViewCreated reopens this tab next time.
        AppConstants.filterTabIndex = selectedTab;
        if (((VideoFilterPresenter) presenter).getClipCount() > 1) {
            refreshNewFeatureHint();
        }
    }

    final void onApplyClick() {
        applyFilter();
    }

    final void onCancelClick() {
        cancel();
    }

    final void showApplyAllPopup() {
        // Built once on first use, anchored to the edit toolbar with 10dp and 108dp offsets, and
        // reused on later calls.
        if (applyAllPopup == null) {
            applyAllPopup = new ApplyAllPopup(activity, R.drawable.icon_filter, editToolbar,
                    ScreenUtils.dpToPx(context, 10.0f),
                    ScreenUtils.dpToPx(context, 108.0f));
            applyAllPopup.setCallback(new VideoEditCallbackAdapter(this));
        }
        applyAllPopup.show();
        refreshNewFeatureHint();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter and empties the bitmap cache made in onViewCreated; the field is
        // nulled so the null check skips a second clear. The compare button belongs to the
        // activity, so it is hidden again here.
        filterAdapter.release();
        if (bitmapCache != null) {
            bitmapCache.clear();
            bitmapCache = null;
        }
        ImageView compareBtn = (ImageView) activity.findViewById(R.id.compare_btn);
        ViewUtils.setVisible(compareBtn, false);
    }

    /**
     * Refreshes item 0's strength state, then sends the presenter the selected index with the
     * result of filterSettings.clone(); any exception from these calls is only printed.
     */
    final void updateFilter() {
        refreshFilterItemState();
        try {
            ((VideoFilterPresenter) presenter).updateFilterProperty(selectedFilterIndex, (c_2) filterSettings.clone());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only item 0 is touched. When filter 0 is selected and x() is false, item 0 is rebound if the
     * adapter is not showing strength; otherwise a shown strength is hidden and item 0 rebound.
     * Nothing is rebound when the state already matches.
     */
    private void refreshFilterItemState() {
        RecyclerView filterList = (RecyclerView) filterListLayout.findViewById(R.id.filter_list);
        FilterAdapter adapter = (FilterAdapter) filterList.getAdapter();
        if (selectedFilterIndex == 0 && !filterSettings.x()) {
            if (!adapter.isStrengthVisible()) {
                adapter.notifyItemChanged(0);
            }
        } else {
            if (adapter.isStrengthVisible()) {
                adapter.hideStrength();
                adapter.notifyItemChanged(0);
            }
        }
    }

    private void updateToolsList() {
        RecyclerView toolsView = (RecyclerView) adjustLayout.findViewById(R.id.tools_recycler_view);
        toolsView.smoothScrollToPosition(selectedToolIndex);
        AdjustToolAdapter adapter = (AdjustToolAdapter) toolsView.getAdapter();
        // On a 1080 px screen at density 3, 70dp is 210 px; 1080 / 210 is 5 by integer division,
        // plus 0.5 gives 5.5 slots, so each item gets 1080 / 5.5 = 196 px.
        int rulerWidth = ScreenUtils.dpToPx(context, 70.0f);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // half an item more than fits whole, so the list looks scrollable
        double midCount = screenWidth / rulerWidth + 0.5;
        int itemWidth = (int) (screenWidth / midCount);
        adapter.itemWidth = itemWidth;
        adapter.setSelectedPosition(selectedToolIndex);
    }

    /**
     * Sets the range before the value and inverts the formula of applyAdjustValue for the selected
     * tool. The (int) casts truncate toward zero, so a fade of 0.257 shows as 25.
     */
    final void updateAdjustSeekBar() {
        switch (selectedToolIndex) {
            case toolLightness:
                adjustSeekBar.setRange(-50, 50);
                adjustSeekBar.setValue((int) (filterSettings.c() * 50));
                break;
            case toolContrast: {
                float value = (filterSettings.d() - 1.0f) * 50.0f / 0.3f;
                adjustSeekBar.setRange(-50, 50);
                adjustSeekBar.setValue((int) value);
                break;
            }
            case toolWarmth: {
                adjustSeekBar.setRange(-50, 50);
                adjustSeekBar.setValue((int) (filterSettings.g() * 50));
                break;
            }
            case toolSaturation: {
                // Undoes the 1.05 stretch only above zero: a stored 2.05 gives 1.05 / 1.05 * 50 =
                // 50, and a stored 0 gives -50.
                float value = filterSettings.f() - 1.0f;
                if (value > 0) {
                    value = value / 1.05f;
                }
                value *= 50;
                adjustSeekBar.setRange(-50, 50);
                adjustSeekBar.setValue((int) value);
                break;
            }
            case toolFade:
                adjustSeekBar.setRange(0, 100);
                adjustSeekBar.setValue((int) (filterSettings.h() * 100));
                break;
            case toolHighlight: {
                float value = (filterSettings.i() - 1.0f) * 50.0f / 0.75f;
                adjustSeekBar.setRange(-50, 50);
                adjustSeekBar.setValue((int) value);
                break;
            }
            case toolShadow: {
                float value = (filterSettings.j() - 1.0f) * 50.0f / 0.55f;
                adjustSeekBar.setRange(-50, 50);
                adjustSeekBar.setValue((int) value);
                break;
            }
            case toolHue: {
                float value = filterSettings.e() * 5;
                adjustSeekBar.setRange(-50, 50);
                adjustSeekBar.setValue((int) value);
                break;
            }
            case toolVignette: {
                adjustSeekBar.setRange(0, 100);
                adjustSeekBar.setValue((int) (filterSettings.k() * 100));
                break;
            }
            case toolSharpen: {
                float value = (filterSettings.m() - 0.11f) * 100 / 0.6f;
                adjustSeekBar.setRange(0, 100);
                adjustSeekBar.setValue((int) value);
                break;
            }
            case toolGrain: {
                float value = filterSettings.l() * 100 / 0.04f;
                adjustSeekBar.setRange(0, 100);
                adjustSeekBar.setValue((int) value);
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showWithReveal(View myView) {
        // The reveal is centered on the fragment view's center with an end radius equal to its
        // larger side, 1920 for a 1080 x 1920 view. The panel is made visible before the animation
        // starts so the growing circle is drawn; with no view nothing happens.
        View root = getView();
        if (root != null) {
            int cx = (root.getLeft() + root.getRight()) / 2;
            int cy = (root.getTop() + root.getBottom()) / 2;

            int finalRadius = Math.max(root.getWidth(), root.getHeight());

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
            anim.setDuration(300);
            myView.setVisibility(View.VISIBLE);
            anim.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void hideWithReveal(View myView) {
        // Shrinks from the view's width to 0 over 300 ms; the panel stays visible while it runs
        // and is handed with the animation to ViewHideOnAnimEnd. With no view nothing happens, so
        // the panel stays shown.
        View root = getView();
        if (root != null) {
            int cx = (root.getLeft() + root.getRight()) / 2;
            int cy = (root.getTop() + root.getBottom()) / 2;
            int initialRadius = root.getWidth();

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0);
            anim.setDuration(300);
            anim.addListener(new ViewHideOnAnimEnd(this, myView));
            anim.start();
        }
    }

    private void slideInFromBottom(View myView) {
        // Starts the panel one full fragment height below its place and moves it up over 200 ms;
        // ViewShowAnimListener receives the panel.
        final View view = getView();
        if (view == null) {
            return;
        }
        int y = view.getMeasuredHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(myView, "translationY", y, 0);
        animatorSet.playTogether(animator);
        animatorSet.addListener(new ViewShowAnimListener(this, myView));
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    private void slideOutToBottom(View myView) {
        // Mirror of slideInFromBottom: moves the panel down by the fragment's height over 200 ms
        // and hands it to ViewHideAnimListener.
        if (getView() == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(myView, "translationY", 0, getView().getMeasuredHeight());
        animatorSet.playTogether(animator);
        animatorSet.addListener(new ViewHideAnimListener(this, myView));
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    private void hideStrengthPanel() {
        // Uses the same API 21 split as opening, so the panel closes in the style it opened with.
        if (Build.VERSION.SDK_INT > 20) {
            hideWithReveal(strengthAdjustLayout);
        } else {
            slideOutToBottom(strengthAdjustLayout);
        }
    }

    private void syncStrengthSeekBar() {
        // Runs when the strength panel opens and from updateFilterList, so filterAlpha is the undo
        // point for restoreStrength.
        filterAlpha = filterSettings.r();
        SeekBarWithTextView seekBarWithTextView = (SeekBarWithTextView) strengthAdjustLayout.findViewById(R.id.filter_alpha_seekbar);
        seekBarWithTextView.setValue((int) (filterAlpha * 100));
    }

    private void setCompareMode(boolean isOn) {
        // Ignores calls that repeat the current state, so the presenter sees one on and one off
        // per press.
        if (compareMode != isOn) {
            compareMode = isOn;
            ((VideoFilterPresenter) presenter).setCompareMode(isOn);
        }
    }

    @Override
    protected final NewFeatureHintView getNewFeatureHintView() {
        // With two or more clips the hint is the activity's view looked up by id and stored in the
        // inherited newFeatureHintView; otherwise the base class supplies it.
        if (((VideoFilterPresenter) presenter).getClipCount() >= 2) {
            newFeatureHintView = (NewFeatureHintView) activity.findViewById(R.id.view_stub_edit_new_feature_hint);
        } else {
            return super.getNewFeatureHintView();
        }
        return newFeatureHintView;
    }

    final boolean onApplyAllFeatureSeen() {
        // Marks the apply-to-all hint as seen under the key getNewFeatureKey returns, then redraws
        // the hint.
        PreferenceUtils.getPreferences(getContext()).edit().putBoolean("new_feature_filter_apply_to_all", true).apply();
        refreshNewFeatureHint();
        return false;
    }

    final void onTintApply() {
        // Keeps the edited tint in filterSettings; only the panel closes, and the snapshot fields
        // are left unchanged.
        hideTintLayout();
    }

    final void onTintCancel() {
        revertTintChanges();
    }

    private void revertTintChanges() {
        // Writes back the four tint values captured when the tint panel opened, then refreshes the
        // preview.
        hideTintLayout();

        filterSettings.c(highlightColor);
        filterSettings.m(highlightIntensity);
        filterSettings.b(shadowColor);
        filterSettings.l(shadowIntensity);

        updateFilter();
    }

    private void hideTintLayout() {
        if (Build.VERSION.SDK_INT > 20) {
            hideWithReveal(tintAdjustLayout);
        } else {
            slideOutToBottom(tintAdjustLayout);
        }
    }

    final void updateTintIntensity() {
        // The slider follows the side chosen by tintMode: with a nonzero color from q() or p() it
        // is enabled at full opacity and shows o() or n() times 100, so 0.5 shows as 50; with a
        // zero color it is disabled, dimmed to 0.8 and reset to 0.
        switch (tintMode) {
            case 0:
                if (filterSettings.q() != 0) {
                    tintIntensitySeekBar.setSeekBarEnabled(true);
                    tintIntensitySeekBar.setAlpha(1.0f);
                    tintIntensitySeekBar.setValue((int) (filterSettings.o() * 100));
                } else {
                    tintIntensitySeekBar.setSeekBarEnabled(false);
                    tintIntensitySeekBar.setAlpha(0.8f);
                    tintIntensitySeekBar.setValue(0);
                }
                break;
            case 1:
                if (filterSettings.p() != 0) {
                    tintIntensitySeekBar.setSeekBarEnabled(true);
                    tintIntensitySeekBar.setAlpha(1.0f);
                    tintIntensitySeekBar.setValue((int) (filterSettings.n() * 100));
                } else {
                    tintIntensitySeekBar.setSeekBarEnabled(false);
                    tintIntensitySeekBar.setAlpha(0.8f);
                    tintIntensitySeekBar.setValue(0);
                }
                break;
        }
    }

    final void updateTintColorStates() {
        // Marks the circle whose array entry equals the active side's current color, and fills
        // each circle from that side's array, except slot 0, which always gets the fixed color
        // 0xffe3e3e3. Children that are not ColorCircleView are skipped.
        int count = tintColorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = tintColorLayout.getChildAt(i);
            if (!(v instanceof ColorCircleView)) {
                continue;
            }
            ColorCircleView colorCircleView = (ColorCircleView) v;
            int position = (Integer) colorCircleView.getTag();
            boolean isActivated;
            if (tintMode == 0) {
                isActivated = filterSettings.q() == highlightColors[position];
            } else {
                isActivated = filterSettings.p() == shadowColors[position];
            }
            colorCircleView.setCircleSelected(isActivated);
            int circleColor;
            if (position == 0) {
                circleColor = 0xffe3e3e3;
            } else if (tintMode == 1) {
                circleColor = shadowColors[position];
            } else {
                circleColor = highlightColors[position];
            }
            colorCircleView.setFillColor(circleColor);
        }
    }

}
