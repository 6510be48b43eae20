/*
 * Click handler for the tags dialog on the result screen, which dispatches on the clicked view's
 * id. The copy-and-share button and the tags layout both report a share event and call
 * copyTagsAndShare with the media path. The button also reports a second event. The history button
 * opens HistoryTagAcitivity for a result.
 */
package com.jalralin.instashot;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.StatisticsUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class TagsClickListener implements View.OnClickListener {
    final BaseResultActivity activity;

    TagsClickListener(BaseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // In either branch the event label is "copytags/" plus the MIME type, e.g.
        // "copytags/video/mp4" for an MP4 file.
        if (v.getId() == com.video.nin.cut.face.R.id.tags_dlg_copyshare_btn) {
            if (TextUtils.equals(activity.mediaMimeType, "video/mp4")) {
                StatisticsUtils.reportEvent(activity, activity.getPageName(), "ShareInstagram",
                        "copytags/" + activity.mediaMimeType);
                activity.copyTagsAndShare(activity.mediaFilePath);
            } else {
                StatisticsUtils.reportEvent(activity, activity.getPageName(), "ShareInstagram",
                        "copytags/" + activity.mediaMimeType);
                activity.copyTagsAndShare(activity.mediaFilePath);
            }
            // Reported after the share call in this branch only; a tap on the tags layout does not
            // send it.
            StatisticsUtils.reportEvent(activity, activity.getPageName(), "ShareInstagram", "copytagsWithReturned");
        } else if (v.getId() == com.video.nin.cut.face.R.id.tags_dlg_history_btn) {
            Analytics.logEvent("Instagram-historytags");
            try {
                Intent historytags = new Intent();
                historytags.setClass(activity, HistoryTagAcitivity.class);
                // Request code 12288 lets onActivityResult tell this launch apart from others.
                activity.startActivityForResult(historytags, 12288);
            } catch (Exception e) {
                // A failed launch is printed and not rethrown, so the click simply has no effect.
                ThrowableExtension.printStackTrace(e);
            }
        } else if (v.getId() == com.video.nin.cut.face.R.id.tags_layout) {
            if (TextUtils.equals(activity.mediaMimeType, "video/mp4")) {
                StatisticsUtils.reportEvent(activity, activity.getPageName(), "ShareInstagram",
                        "copytags/" + activity.mediaMimeType);
                activity.copyTagsAndShare(activity.mediaFilePath);
            } else {
                StatisticsUtils.reportEvent(activity, activity.getPageName(), "ShareInstagram",
                        "copytags/" + activity.mediaMimeType);
                activity.copyTagsAndShare(activity.mediaFilePath);
            }
        }
    }
}
