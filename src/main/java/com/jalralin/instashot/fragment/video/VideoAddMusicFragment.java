/*
 * Full-screen music picker: a ViewPager of pages from MusicPagerAdapter with tabs, plus a back
 * button. The pager opens on the page saved under the "DefaultMusicPager" preference, or page 0
 * when none is saved, and a MusicPageChangeListener watches later page changes. The fragment
 * closes by removing itself, either from the back button or from a back press when no album page
 * is shown. Swiping and animation are turned off.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.adapter.MusicPagerAdapter;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.widget.CustomTabLayout;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter2.AddMusicPresenter;
import com.jalralin.mvp.view.VideoAddMusicView;
import com.video.nin.cut.face.R;

public class VideoAddMusicFragment
  extends BaseEditFragment
  implements VideoAddMusicView
{
  @BindView(R.id.btn_back)
  ImageButton mBtnBack;
  @BindView(R.id.tabpage_indicator)
  CustomTabLayout mTabPageIndicator;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  
  @Override
  protected final String getFragmentTag()
  {
    return "VideoAddMusicFragment";
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_music_layout;
  }
  
  @Override
  protected final BaseEditPresenter createPresenter(EditView view)
  {
    return new AddMusicPresenter((VideoAddMusicView)view);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The child fragment manager nests the pages inside this fragment.
    MusicPagerAdapter pagerAdapter = new MusicPagerAdapter(getActivity(), getChildFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    // The tabs take their entries from the pager adapter.
    mTabPageIndicator.setupWithViewPager(mViewPager);
    int i = PreferenceUtils.getPreferences(InstashotApplication.getAppContext()).getInt("DefaultMusicPager", 0);
    mViewPager.setCurrentItem(i);
    // The listener is added after setCurrentItem, so restoring the saved page does not reach it.
    mViewPager.addOnPageChangeListener(new MusicPageChangeListener(this));
    mBtnBack.setOnClickListener(this);
  }
  
  @Override
  protected final boolean isSwipeEnabled()
  {
    return false;
  }
  
  @Override
  protected final boolean isAnimationEnabled()
  {
    return false;
  }
  
  @Override
  public void onClick(View view)
  {
    // The base click handling runs first; then a tap on back removes this fragment.
    super.onClick(view);
    if (view == mBtnBack) {
      removeFragment(VideoAddMusicFragment.class);
    }
  }
  
  @Override
  public final void onBackPressed()
  {
    // Album pages on top handle the back press themselves
    if ((!isFragmentShown(AlbumDetailsFragment.class)) && (!isFragmentShown(AlbumFavoriteFragment.class))) {
      removeFragment(VideoAddMusicFragment.class);
    }
  }
  
  @Override
  protected final boolean isFullscreenEnabled()
  {
    return true;
  }
}
