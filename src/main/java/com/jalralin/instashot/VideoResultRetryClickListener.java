/*
 * Handles the two retry buttons on the result screen. Retry relaunches the same result activity to
 * try the save again. Retry-choose stops the service and returns to the editor, passing true to
 * returnToEditActivity.
 */
package com.jalralin.instashot;

import android.content.Intent;
import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.appconfig.ReportUtils;

final class VideoResultRetryClickListener implements View.OnClickListener {
    final VideoResultActivity activity;

    VideoResultRetryClickListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == com.video.nin.cut.face.R.id.btn_retry) {
            // Marks that a save must start; onServiceConnected clears this flag again once it
            // sends the start request.
            PreferenceUtils.setNeedStartSave(activity, true);
            ReportUtils.appendLog("VideoResultActivity:save_video_failed");
            Logger.log("TesterLog-Result Page", "点击尝试保存视频");

            activity.stopSaveService();

            // The stored saveVideoResult is removed before the relaunch, so the new instance finds
            // no saved result.
            PreferenceUtils.getPreferences(activity).edit().remove("saveVideoResult").apply();

            // The current intent is reused with isRetry added, so the relaunched activity receives
            // the same extras; finish is called before startActivity.
            Intent intent = activity.getIntent();
            intent.putExtra("isRetry", true);
            activity.finish();
            activity.startActivity(intent);
        } else if (v.getId() == com.video.nin.cut.face.R.id.btn_retry_choose) {
            ReportUtils.appendLog("VideoResultActivity:video_failed");
            Logger.log("TesterLog-Result Page", "点击尝试其他分辨率保存视频");
            activity.stopSaveService();
            activity.returnToEditActivity(true);
        }
    }
}
