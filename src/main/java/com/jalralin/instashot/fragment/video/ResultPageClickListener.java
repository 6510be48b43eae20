/*
 * Handles the two buttons of the cancel-edit fragment. Keep only hides the fragment, while discard
 * hides it, clears the app cache and posts an EditModeParam with MODE_NORMAL on the default
 * EventBus. Each path logs its click first, and other views are ignored.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.EditModeParam;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;

final class ResultPageClickListener implements View.OnClickListener {
    private final CancelVideoEditFragment fragment;

    @Override
    public final void onClick(View v) {
        CancelVideoEditFragment target = this.fragment;
        if (v.getId() == R.id.keep_btn) {
            LogUtils.e("TesterLog-Result Page", "Click keep");
            target.onHide();
        } else if (v.getId() == R.id.discard_btn) {
            LogUtils.e("TesterLog-Result Page", "Click discard");
            target.onHide();
            AppUtils.clearCache();
            // Posted last, after the fragment is hidden and the cache cleared.
            final EditModeParam editModeParam = new EditModeParam(EditModeParam.MODE_NORMAL);
            EventBus.getDefault().post(editModeParam);
        }
    }

    ResultPageClickListener(final CancelVideoEditFragment fragment) {
        this.fragment = fragment;
    }
}
