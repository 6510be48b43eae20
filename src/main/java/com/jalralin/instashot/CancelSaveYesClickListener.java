/*
 * Handles the YES button of the cancel-saving dialog: after logging and closing the dialog it
 * stops the save timeout and hides the progress view, then either cancels a save still in progress
 * or stops the save service and goes back to the editor.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.ViewUtils;

final class CancelSaveYesClickListener implements View.OnClickListener {
    final VideoResultActivity activity;

    CancelSaveYesClickListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Logger.log("TesterLog-Result Page", "点击YES");
        ReportUtils.appendLog("VideoResultActivity:CancelSavingDlg_YES");
        activity.cancelDialog.dismiss();
        activity.cancelTimeout();
        ViewUtils.setVisible(activity.saveProgressView, false);
        // Only a save that has neither completed nor failed can still be cancelled; otherwise the
        // service is stopped and the editor reopened.
        if (!activity.videoSaveCompleted && !activity.saveFailed) {
            activity.cancelSaving();
        } else {
            activity.stopSaveService();
            activity.returnToEditActivity(false);
        }
    }
}
