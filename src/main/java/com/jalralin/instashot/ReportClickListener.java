/*
 * Report button handler that first navigates back to the result page, or to video import in its
 * error form, and then sends the owner's "report" argument with its "subject" through ScreenUtils.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.appconfig.ScreenUtils;

final class ReportClickListener implements View.OnClickListener {
    final BaseActivityDialogHandler owner;

    ReportClickListener(BaseActivityDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.activity.isFromResultActivity()) {
            owner.activity.returnToResultPage();
        } else {
            owner.activity.showVideoImportOnError();
        }
        String report = owner.getArgument("report").toString();
        String subject = owner.getArgument("subject").toString();
        // An empty report sends nothing; navigation has already happened either way.
        if (report != null && report.length() > 0) {
            ScreenUtils.sendReport(owner.activity, report, subject);
        }
    }
}
