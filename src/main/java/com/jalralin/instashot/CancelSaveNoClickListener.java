/*
 * Handles the NO button of the cancel-saving dialog on the video result screen: it logs the choice
 * and closes the dialog without touching the save itself.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.baseutils.utils.Logger;
import com.jalralin.appconfig.ReportUtils;

final class CancelSaveNoClickListener implements View.OnClickListener {
    final VideoResultActivity activity;

    CancelSaveNoClickListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Logger.log("TesterLog-Result Page", "点击NO");
        ReportUtils.appendLog("VideoResultActivity:CancelSavingDlg_NO");
        activity.cancelDialog.dismiss();
    }
}
