/*
 * Font-picker panel built on a vertical RecyclerView backed by FontAdapter and driven by a
 * VideoTextFontPresenter. The presenter selects a font either by file name or by position, then
 * asks scrollToSelected to bring the selected row into view. Each of the nine flag overrides
 * returns false.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.adapter.FontAdapter;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoTextFontPresenter;
import com.jalralin.mvp.view.FontPanelView;
import com.video.nin.cut.face.R;

public class VideoTextFontPanel extends BaseEditFragment implements FontPanelView {
    @BindView(R.id.font_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in onViewCreated; setFontName, setFontPosition and scrollToSelected use it without a
     * null test, so they need the view to exist first.
     */
    private FontAdapter fontAdapter;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_video_text_font_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "VideoTextFontPanel";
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
        return new VideoTextFontPresenter((FontPanelView) view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fontAdapter = new FontAdapter(mContext);
        mRecyclerView.setAdapter(fontAdapter);
        // A LinearLayoutManager built this way is vertical; scrollToSelected casts back to this
        // type.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        new VideoTextFontItemBinder(this, mRecyclerView);
    }

    @Override
    public final void setFontName(String fontFile) {
        fontAdapter.selectFontByFile(fontFile);
    }

    @Override
    public final void setFontPosition(int position) {
        fontAdapter.setSelectedPosition(position);
    }

    @Override
    public final void scrollToSelected() {
        // Relies on the LinearLayoutManager set in onViewCreated; any other manager type would
        // make this cast fail.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Half of 260 dp in pixels: if the conversion gives 780 px, the offset is 390, so the
        // selected row's top sits 390 px below the list's top.
        int offset = ScreenUtils.dp2px(mContext, 260.0f) / 2;
        layoutManager.scrollToPositionWithOffset(fontAdapter.getSelectedPosition(), offset);
    }
}
