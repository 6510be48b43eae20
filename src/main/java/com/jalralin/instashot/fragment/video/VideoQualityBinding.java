/*
 * Binds the video-quality panel's views into the fragment's fields and wires the size, quality and
 * compress buttons to debounced listeners that all end in the fragment's onClick. The constructor
 * needs the layout to be in place, because each required lookup fails if its id is missing or has
 * the wrong type. unbind reverses the work: it nulls the fragment's fields, detaches the three
 * click listeners and clears target, so a second unbind throws.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.NumberRunningTextView;
import com.video.nin.cut.face.R;

public final class VideoQualityBinding<T extends VideoQualityFragment> implements Unbinder {
  /**
   * Also the bound flag: it holds a non-null value from construction until unbind, and null
   * afterwards.
   */
  protected T target;
  /**
   * The three clickable views are kept here as well as in the fragment. unbind nulls the
   * fragment's fields before it detaches listeners, so these copies are what it uses to reach the
   * views.
   */
  private View sizeView;
  private View qualityView;
  private View compressView;

  public VideoQualityBinding(T videoQualityFragment, Finder finder, Object obj) {
    this.target = videoQualityFragment;
    videoQualityFragment.mVideoQualityLayout = finder.findRequiredViewAsType(obj, R.id.fragment_video_quality_layout, "field 'mVideoQualityLayout'", RelativeLayout.class);
    videoQualityFragment.mTextVideoSize = finder.findRequiredViewAsType(obj, R.id.text_video_size, "field 'mTextVideoSize'", TextView.class);
    videoQualityFragment.mVideoSizeMore = finder.findRequiredViewAsType(obj, R.id.video_size_more, "field 'mVideoSizeMore'", ImageView.class);
    // The description string only feeds the error message if the lookup fails. The found view is
    // then cast for the fragment's typed field, kept as sizeView and given its listener.
    View view = finder.findRequiredView(obj, R.id.btn_video_size, "field 'mBtnVideoSize' and method 'onClick'");
    videoQualityFragment.mBtnVideoSize = finder.castView(view, R.id.btn_video_size, "field 'mBtnVideoSize'", RelativeLayout.class);
    sizeView = view;
    view.setOnClickListener(new VideoSizeClickListener(this, videoQualityFragment));
    videoQualityFragment.mTextVideoQuality = finder.findRequiredViewAsType(obj, R.id.text_video_quality, "field 'mTextVideoQuality'", TextView.class);
    videoQualityFragment.mVideoQualityMore = finder.findRequiredViewAsType(obj, R.id.video_quality_more, "field 'mVideoQualityMore'", ImageView.class);
    // Bound in the same three steps as the size button: find the view, cast it into the fragment
    // field, then keep it and attach a debounced listener.
    View view2 = finder.findRequiredView(obj, R.id.btn_video_quality, "field 'mBtnVideoQuality' and method 'onClick'");
    videoQualityFragment.mBtnVideoQuality = finder.castView(view2, R.id.btn_video_quality, "field 'mBtnVideoQuality'", RelativeLayout.class);
    qualityView = view2;
    view2.setOnClickListener(new VideoQualityClickListener(this, videoQualityFragment));
    View view3 = finder.findRequiredView(obj, R.id.btn_compress, "field 'mBtnCompress' and method 'onClick'");
    videoQualityFragment.mBtnCompress = finder.castView(view3, R.id.btn_compress, "field 'mBtnCompress'", Button.class);
    compressView = view3;
    view3.setOnClickListener(new CompressClickListener(this, videoQualityFragment));
    // A NumberRunningTextView field. Like the other views, its lookup fails if the id is absent or
    // the view has a different type.
    videoQualityFragment.mTextVideoSaveSize = finder.findRequiredViewAsType(obj, R.id.text_video_save_size, "field 'mTextVideoSaveSize'", NumberRunningTextView.class);
  }

  @Override
  public final void unbind() {
    // A null target means unbind has already run. The fields are cleared only on the first call.
    T t = this.target;
    if (t != null) {
      t.mVideoQualityLayout = null;
      t.mTextVideoSize = null;
      t.mVideoSizeMore = null;
      t.mBtnVideoSize = null;
      t.mTextVideoQuality = null;
      t.mVideoQualityMore = null;
      t.mBtnVideoQuality = null;
      t.mBtnCompress = null;
      t.mTextVideoSaveSize = null;
      // These views are reached through the binding's own copies, because the matching fragment
      // fields were nulled just above.
      sizeView.setOnClickListener(null);
      sizeView = null;
      qualityView.setOnClickListener(null);
      qualityView = null;
      compressView.setOnClickListener(null);
      compressView = null;
      this.target = null;
      return;
    }
    // Reached only when unbind is called a second time on the same binding.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
