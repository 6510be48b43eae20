/*
 * Runs the video crop screen: a horizontal list of crop items, apply and cancel buttons, and a
 * CropController over the activity's CropImageView. CropPresenter reads the crop through
 * getCropInfo, getScreenSize and getCropItem, and pushes the ratio and first crop rect back
 * through setCropSize and showCropRect. Those calls depend on onViewCreated having created
 * cropController. Apply and cancel both notify the presenter and then remove the fragment; a back
 * press only cancels. When the view is destroyed, the controller is released and the image view is
 * emptied and hidden.
 */
package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;

import com.jalralin.baseutils.geometry.Size;
import com.jalralin.instashot.adapter.CropItem;
import com.jalralin.instashot.adapter.VideoCropAdapter;
import com.jalralin.instashot.crop.CropController;
import com.jalralin.instashot.crop.CropImageView;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.entity.CropProperty;
import com.jalralin.instashot.fragment.common.ListItemDecoration;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.view.EditView;
import com.jalralin.mvp.presenter2.CropPresenter;
import com.jalralin.mvp.view.VideoCropView;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

public class VideoCropFragment
  extends BaseEditFragment
  implements VideoCropView
{
  /**
   * Part of the activity's layout, not this fragment's, so it is looked up through mActivity and
   * hidden again in onDestroyView.
   */
  private CropImageView cropImageView;
  private CropController cropController;
  private VideoCropAdapter cropAdapter;
  /**
   * Package-private; emptied in onDestroyView and refilled in onViewCreated when empty.
   */
  List<CropItem> cropItems;
  @BindView(R.id.crop_recyclerView)
  RecyclerView mCropRecyclerView;
  @BindView(R.id.btn_apply)
  ImageButton mVideoCropApply;
  @BindView(R.id.btn_cancel)
  ImageButton mVideoCropCancel;
  
  @Override
  protected final String getFragmentTag()
  {
    return "VideoCropFragment";
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_video_crop_layout;
  }
  
  @Override
  protected final BaseEditPresenter createPresenter(EditView view)
  {
    return new CropPresenter((VideoCropView)view);
  }
  
  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // The crop items are built on attach, rebuilt when the view is recreated, and cleared in
    // onDestroyView.
    cropItems = CropItem.createCropItems(mActivity);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    cropImageView = ((CropImageView)mActivity.findViewById(R.id.crop_imageview));
    ViewUtils.tintImage(mVideoCropCancel, getResources().getColor(R.color.gray_btn_color));
    ViewUtils.tintImage(mVideoCropApply, getResources().getColor(R.color.normal_icon_color));
    mVideoCropCancel.setOnClickListener(this);
    mVideoCropApply.setOnClickListener(this);
    mCropRecyclerView.addItemDecoration(new ListItemDecoration(mContext));
    if (cropItems.isEmpty()) {
      cropItems = CropItem.createCropItems(mActivity);
    }
    cropAdapter = new VideoCropAdapter(cropItems);
    mCropRecyclerView.setAdapter(cropAdapter);
    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the items scroll sideways.
    mCropRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, 0, false));
    new CropItemHolder(this, mCropRecyclerView);
    if (cropImageView != null)
    {
      cropImageView.setVisibility(View.VISIBLE);
      cropImageView.setDrawingCacheEnabled(true);
      // Each new view starts with an empty regions list.
      cropImageView.regions = new ArrayList();
    }
    cropController = new CropController(mActivity, cropImageView);
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Emptying the list is what makes the next onViewCreated rebuild it.
    cropItems.clear();
    if (cropController != null) {
      cropController.release();
    }
    if (cropImageView != null)
    {
      cropImageView.setImageBitmap(null);
      cropImageView.setVisibility(View.GONE);
    }
  }
  
  @Override
  protected final boolean isToolbarShown()
  {
    return false;
  }
  
  @Override
  public final Rect getPreviewRect()
  {
    return ViewUtils.calculatePreviewRect(mContext, false, true, 181.0F);
  }
  
  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.btn_apply:
      ((CropPresenter)mPresenter).applyCrop();
      removeFragment(VideoCropFragment.class);
      break;
    case R.id.btn_cancel:
      ((CropPresenter)mPresenter).cancelCrop();
      removeFragment(VideoCropFragment.class);
      break;
    // Play and replay only affect playback and leave the fragment open.
    case R.id.video_edit_play:
      ((CropPresenter)mPresenter).togglePlayback();
      break;
    case R.id.video_edit_replay:
      ((CropPresenter)mPresenter).replay();
      break;
    default:
      break;
    }
  }
  
  @Override
  public final void onBackPressed()
  {
    ((CropPresenter)mPresenter).cancelCrop();
  }
  
  @Override
  public final CropProperty getCropInfo()
  {
    return cropController.getCropProperty();
  }
  
  @Override
  public final Size getScreenSize()
  {
    // Read from the static ActivityHolder.previewRect, which must be set before this is called.
    return new Size(ActivityHolder.previewRect.width(), ActivityHolder.previewRect.height());
  }
  
  @Override
  public final CropItem getCropItem(int index)
  {
    // A null list or an out-of-range index gives null instead of throwing; with 5 items, index 5
    // returns null.
    if ((cropItems == null) || (index < 0) || (index >= cropItems.size())) {
      return null;
    }
    return (CropItem)cropItems.get(index);
  }
  
  @Override
  public final void setSelectedCropItem(int index)
  {
    if (cropAdapter != null) {
      cropAdapter.setSelectedPosition(index);
    }
  }
  
  @Override
  public final void setCropSize(int ratioX, int ratioY)
  {
    cropController.setRatio(ratioX, ratioY);
  }
  
  @Override
  public final void showCropRect(RectF cropRect, int ratioX, int ratioY, int width, int height)
  {
    cropImageView.setBitmapSize(width, height);
    // The controller is set up only once; later calls only update the bitmap size and keep the
    // existing crop window.
    if (cropController.cropWindow == null) {
      cropController.init(cropRect, width, height, ratioX, ratioY);
    }
  }
  
  @Override
  public final void scrollToCropItem(int index)
  {
    LinearLayoutManager layoutManager = (LinearLayoutManager)mCropRecyclerView.getLayoutManager();
    CropItem cropItem = (CropItem)cropItems.get(index);
    if (cropItem != null) {
      // Center the item horizontally in the list
      layoutManager.scrollToPositionWithOffset(index, (ScreenUtils.getScreenWidth(mContext) - cropItem.getItemWidth() - ScreenUtils.dp2px(mContext, 10.0F)) / 2 - mCropRecyclerView.getPaddingLeft());
    }
  }
}
