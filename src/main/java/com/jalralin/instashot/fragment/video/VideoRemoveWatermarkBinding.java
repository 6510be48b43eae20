/*
 * Binds the watermark-removal panel's mask, buy, ad, layout and root views into the fragment's
 * fields and attaches no click listeners. Each required lookup fails if its id is missing or has a
 * different type. unbind nulls the five fields and clears target, and a second call throws
 * IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class VideoRemoveWatermarkBinding<T extends VideoRemoveWatermarkFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a repeated call.
   */
  protected T target;

  public VideoRemoveWatermarkBinding(T videoRemoveWatermarkFragment, Finder finder, Object obj) {
    this.target = videoRemoveWatermarkFragment;
    // Kept as a plain View, so this lookup checks only that the view exists and casts to no type.
    videoRemoveWatermarkFragment.mMaskLayout = finder.findRequiredView(obj, R.id.mask_layout, "field 'mMaskLayout'");
    videoRemoveWatermarkFragment.mRemoveWatermarkBuy = finder.findRequiredViewAsType(obj, R.id.remove_watermark_buy, "field 'mRemoveWatermarkBuy'", FrameLayout.class);
    videoRemoveWatermarkFragment.mRemoveWatermarkAd = finder.findRequiredViewAsType(obj, R.id.remove_watermark_ad, "field 'mRemoveWatermarkAd'", RelativeLayout.class);
    videoRemoveWatermarkFragment.mRemoveWatermarkLayout = finder.findRequiredViewAsType(obj, R.id.remove_watermark_layout, "field 'mRemoveWatermarkLayout'", RelativeLayout.class);
    videoRemoveWatermarkFragment.mRemoveWatermarkRootLayout = finder.findRequiredViewAsType(obj, R.id.remove_watermark_root_layout, "field 'mRemoveWatermarkRootLayout'", FrameLayout.class);
  }

  @Override
  public final void unbind() {
    // Once target is null, none of the fields are touched again and the exception below is thrown.
    T t = this.target;
    if (t != null) {
      t.mMaskLayout = null;
      t.mRemoveWatermarkBuy = null;
      t.mRemoveWatermarkAd = null;
      t.mRemoveWatermarkLayout = null;
      t.mRemoveWatermarkRootLayout = null;
      this.target = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
