/*
 * Handles the OK button of the filter apply-to-all fragment by hiding the fragment, clearing the
 * app cache and posting a SilentMarker event on the default EventBus for its subscribers.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.data.SilentMarker;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;

final class ApplyToAllOkListener implements View.OnClickListener {
    private final FilterApplyToAllFragment fragment;

    @Override
    public final void onClick(View v) {
        final FilterApplyToAllFragment target = this.fragment;
        // Clicks from any view other than ok_btn are ignored, so attaching this listener to other
        // views does nothing for them.
        if (v.getId() == R.id.ok_btn) {
            target.onHide();
            AppUtils.clearCache();
            final SilentMarker silentMarker = new SilentMarker();
            EventBus.getDefault().post(silentMarker);
        }
    }

    ApplyToAllOkListener(FilterApplyToAllFragment fragment) {
        this.fragment = fragment;
    }
}
