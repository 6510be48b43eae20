/*
 * Applies a custom video size typed by the user. The value is parsed, saved to preferences as
 * customVideoSize and logged to analytics. It is then used to rescale the fragment's base width,
 * height and bit rate relative to 640, and the results are posted on the default EventBus as a
 * RectParam. The keyboard is dismissed after the fragment is hidden.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.RectParam;
import com.jalralin.instashot.data.PreferenceUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.greenrobot.eventbus.EventBus;

final class CustomVideoSizeOkListener implements View.OnClickListener {
    final CustomVideoSizeDialogFragment fragment;
    final InputMethodManager inputMethodManager;

    CustomVideoSizeOkListener(final CustomVideoSizeDialogFragment fragment, final InputMethodManager inputMethodManager) {
        super();
        this.fragment = fragment;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onClick(View view) {
        int videoSize = 0;
        final String editContent = this.fragment.mVideoSizeEditText.getText().toString();
        try {
            // Empty or non-numeric input leaves videoSize at 0, and that 0 is still saved, logged
            // and used for scaling below.
            videoSize = Integer.parseInt(editContent, 10);
        } catch (NumberFormatException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        PreferenceUtils.getPreferences(fragment.mContext)
                .edit()
                .putInt("customVideoSize", videoSize)
                .apply();
        CustomVideoSizeDialogFragment.markSaved(fragment);

        fragment.onHide();
        fragment.mVideoSizeEditText.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(fragment.mVideoSizeEditText.getWindowToken(), 0);

        Analytics.logEvent(fragment.mContext, "VideoEdit", "Save/ChooseCustomQuality", "Custom/" + videoSize);

        // The scale is relative to 640: if roundSize returns 1280, the scale is 2.0, so a 640x360
        // base becomes 1280x720 before rounding.
        int size = ScreenUtils.roundSize((double) videoSize);
        final float scale = size / 640.0F;
        fragment.mCurrentSize = size;
        fragment.mBaseWidth = ScreenUtils.roundSize(this.fragment.mBaseWidth * scale);
        fragment.mBaseHeight = ScreenUtils.roundSize(fragment.mBaseHeight * scale);
        // Bit rate scales by the square of scale because both dimensions grow by scale; in the
        // 1280 example it is multiplied by 4. The fields are scaled in place, so each click
        // multiplies whatever they currently hold.
        fragment.mVideoBitRate = (int) ((float) fragment.mVideoBitRate * (scale * scale));
        AppUtils.clearCache();
        final RectParam param = new RectParam(this.fragment.mCurrentSize, this.fragment.mBaseWidth, this.fragment.mBaseHeight, this.fragment.mVideoBitRate);
        EventBus.getDefault().post(param);

        LogUtils.e("TesterLog-Save", "点击OK，自定义视频大小：" + this.fragment.mCurrentSize);
    }
}
