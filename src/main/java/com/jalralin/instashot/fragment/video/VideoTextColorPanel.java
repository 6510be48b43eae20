/*
 * Color-picker panel built on a horizontal RecyclerView backed by ColorSelectorAdapter, paired
 * with a VideoTextColorPresenter that pushes the current color in through setSelectedColor.
 * onViewCreated builds the layout manager and the adapter, and setSelectedColor then marks the
 * color in the adapter and scrolls it into view. Each of the nine flag overrides returns false.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.adapter.ColorSelectorAdapter;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoTextColorPresenter;
import com.jalralin.mvp.view.ColorPanelView;
import com.video.nin.cut.face.R;

public class VideoTextColorPanel extends BaseEditFragment implements ColorPanelView {
    @BindView(R.id.color_selector_recyclerview)
    RecyclerView mColorSelectorRv;

    /**
     * Null until onViewCreated; setSelectedColor tests it to ignore calls that arrive before the
     * view exists.
     */
    ColorSelectorAdapter colorAdapter;
    /**
     * Kept so setSelectedColor can scroll; it is assigned in onViewCreated before colorAdapter, so
     * it is set whenever colorAdapter is.
     */
    private LinearLayoutManager layoutManager;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_text_color_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "VideoTextColorPanel";
    }

    @Override
    protected final boolean isBackStackEnabled() {
        return false;
    }

    @Override
    protected final boolean isRetainable() {
        return false;
    }

    @Override
    protected final boolean isSaveEnabled() {
        return false;
    }

    @Override
    protected final boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected final boolean isPreviewVisible() {
        return false;
    }

    @Override
    protected final boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected final boolean isAnimated() {
        return false;
    }

    @Override
    protected final boolean isFullScreen() {
        return false;
    }

    @Override
    protected final boolean isCancellable() {
        return false;
    }

    @Override
    protected final BaseEditPresenter createPresenter(EditView view) {
        return new VideoTextColorPresenter((ColorPanelView) view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mColorSelectorRv.setLayoutManager(layoutManager);
        colorAdapter = new ColorSelectorAdapter(mContext);
        mColorSelectorRv.setAdapter(colorAdapter);
        new VideoTextColorItemBinder(this, mColorSelectorRv);
    }

    @Override
    public final void setSelectedColor(String color) {
        if (colorAdapter != null) {
            colorAdapter.setSelectedColor(color);
            // The offset is measured from the list's start edge, so half the screen width puts the
            // selected item's start at mid-screen: on a 1080 px wide screen it lands 540 px in.
            // The position is read after setSelectedColor so it reflects the new choice.
            layoutManager.scrollToPositionWithOffset(colorAdapter.getSelectedPosition(),
                    ScreenUtils.getScreenWidth(mContext) / 2);
        }
    }
}
