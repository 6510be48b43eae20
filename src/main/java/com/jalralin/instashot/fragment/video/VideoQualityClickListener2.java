/*
 * Applies one preset quality chosen in the video quality dialog. It logs the choice, sets the
 * selected size from the target height and rescales the fragment's base width, height and bit rate
 * by the factor given at construction. It then hides the dialog, clears the cache and posts the
 * new values on the default EventBus as a RectParam.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.RectParam;

import org.greenrobot.eventbus.EventBus;

final class VideoQualityClickListener2 implements View.OnClickListener {
    final ChooseVideoQualityDialogFragment fragment;
    /**
     * Factor applied to the base dimensions; the bit rate gets its square, so a scale of 0.5 cuts
     * it to a quarter.
     */
    final float scale;
    final int targetHeight;
    final int targetWidth;

    /**
     * Height comes before width in the parameter list, and onClick passes them in that order to
     * getQualityLabel.
     */
    VideoQualityClickListener2(final ChooseVideoQualityDialogFragment fragment,
                                        int targetHeight,
                                        int targetWidth,
                                        float scale) {
        this.fragment = fragment;
        this.targetHeight = targetHeight;
        this.targetWidth = targetWidth;
        this.scale = scale;
    }

    @Override
    public final void onClick(View v) {
        Analytics.logEvent(this.fragment.mContext, "VideoEdit", "Save/ChooseQuality",
                ChooseVideoQualityDialogFragment.getQualityLabel(this.targetHeight, this.targetWidth));
        this.fragment.mSelectedSize = ScreenUtils.roundSize((double) this.targetHeight);
        this.fragment.mBaseWidth = ScreenUtils.roundSize(this.fragment.mBaseWidth * this.scale);
        this.fragment.mBaseHeight = ScreenUtils.scaleSize(this.fragment.mBaseHeight * this.scale);
        LogUtils.e("TesterLog-Save", "选取保存的视频大小：" + this.fragment.mSelectedSize);
        // The compound assignment multiplies in float and truncates back to int, so a bit rate of
        // 1001 at scale 0.5 gives 250.25, stored as 250.
        this.fragment.mVideoBitRate *= this.scale * this.scale;
        this.fragment.onHide();
        AppUtils.clearCache();
        // Built after the fields are updated, so the event carries the scaled values; because the
        // fields change in place, another click scales them again.
        final RectParam rectParam = new RectParam(this.fragment.mSelectedSize, this.fragment.mBaseWidth, this.fragment.mBaseHeight, this.fragment.mVideoBitRate);
        EventBus.getDefault().post(rectParam);
    }
}
