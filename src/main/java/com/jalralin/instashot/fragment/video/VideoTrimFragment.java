/*
 * Trim screen with a tab layout over a NoScrollViewPager whose pages are BaseVideoTimeSeekBarPanel
 * fragments; page count, titles and page instances all come from static methods of that class. The
 * pager adapter records whichever page is primary in currentPage, and the apply and cancel buttons
 * consult that page before removing this fragment. OpenMarker events make the
 * VideoTrimEntryPresenter refresh the view.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.data.OpenMarker;
import com.jalralin.instashot.widget.CustomTabLayout;
import com.jalralin.instashot.widget.NoScrollViewPager;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.presenter2.VideoTrimEntryPresenter;
import com.jalralin.mvp.view.TrimView;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.Subscribe;

public class VideoTrimFragment extends BaseEditFragment implements TrimView {
    @BindView(R.id.trim_tab_layout)
    CustomTabLayout mTabLayout;
    @BindView(R.id.view_pager_time_seek_bar)
    NoScrollViewPager mTimeSeekBarViewPager;
    @BindView(R.id.btn_cancel_trim)
    ImageView mBtnCancel;
    @BindView(R.id.btn_apply_trim)
    ImageView mBtnApply;

    /**
     * Set only by TrimPagerAdapter.setPrimaryItem, so it is null until the pager has made a page
     * primary.
     */
    BaseVideoTimeSeekBarPanel currentPage;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_trim_layout;
    }

    @Override
    protected final String getFragmentName() {
        return "VideoTrimFragment";
    }

    @Override
    public final Rect getTouchRect() {
        return ViewUtils.getTouchRect(mContext, false, true, 181f);
    }

    @Override
    protected final BaseEditPresenter createPresenter(EditView view) {
        return new VideoTrimEntryPresenter((TrimView) view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing this works through the onClick inherited from BaseEditFragment, which the
        // override below extends.
        ViewUtils.setClickListener(mBtnCancel, this);
        ViewUtils.setClickListener(mBtnApply, this);
        ViewUtils.setTint(mBtnApply, mContext.getResources().getColor(R.color.normal_icon_color));
        ViewUtils.setTint(mBtnCancel, mContext.getResources().getColor(R.color.gray_btn_color));
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        TrimPagerAdapter trimPagerAdapter = new TrimPagerAdapter(getChildFragmentManager());
        mTimeSeekBarViewPager.setAdapter(trimPagerAdapter);
        // Tabs are created from the adapter's page titles, so the adapter must be set before this
        // call.
        mTabLayout.setupWithViewPager(mTimeSeekBarViewPager);

        mTimeSeekBarViewPager.addOnPageChangeListener(new TrimPageChangeListener(this));
    }

    @Subscribe
    public void onEvent(OpenMarker event) {
        ((VideoTrimEntryPresenter) mPresenter).updateView();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply_trim: {
                // The fragment is removed only when the current page's isPlaying returns true;
                // otherwise the tap leaves it open.
                if (currentPage.isPlaying()) {
                    removeFragment(VideoTrimFragment.class);
                }
                break;
            }
            case R.id.btn_cancel_trim: {
                // Likewise, cancel removes the fragment only when the current page's isPreviewing
                // returns true.
                if (currentPage.isPreviewing()) {
                    removeFragment(VideoTrimFragment.class);
                }
                break;
            }
        }
    }

    /** Back leaves the clip as the cancel button does; the edit screen then closes the panel. */
    @Override
    public void onCancel() {
        currentPage.isPreviewing();
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions whose fragment it does not already hold
     * in the child manager, so createPanel runs once per page while the pages are kept.
     */
    private final class TrimPagerAdapter extends FragmentPagerAdapter {
        TrimPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // The position is first mapped to a panel tag, and the panel is built from that tag.
            return BaseVideoTimeSeekBarPanel.createPanel(BaseVideoTimeSeekBarPanel.getPanelTagAt(position));
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return ScreenUtils.formatText(getResources().getString(BaseVideoTimeSeekBarPanel.getTitleResId(position)), getContext());
        }

        @Override
        public final int getCount() {
            return BaseVideoTimeSeekBarPanel.getPanelCount();
        }

        @Override
        public final void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this as it lays out and changes pages, so currentPage tracks the
            // page now shown; it is set before the call is passed on.
            currentPage = (BaseVideoTimeSeekBarPanel) object;
            super.setPrimaryItem(container, position, object);
        }
    }
}
