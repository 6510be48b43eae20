/*
 * Cancel handler for the custom video size dialog: it logs the click and hides the fragment,
 * leaving the saved size and the fragment's size fields untouched.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.baseutils.utils.LogUtils;

final class CustomVideoSizeCancelListener implements View.OnClickListener {
    final CustomVideoSizeDialogFragment fragment;

    CustomVideoSizeCancelListener(CustomVideoSizeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LogUtils.e("TesterLog-Save", "点击取消自定义视频大小");
        fragment.onHide();
    }
}
