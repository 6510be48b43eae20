/*
 * Handles the rating dialog's four outcomes. Rating or either feedback path marks the app rated
 * and logs an analytics event, and both feedback paths also open a feedback message; cancelling
 * only logs.
 */
package com.jalralin.appconfig;

import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.data.PreferenceUtils;
import com.rateus.lib.callback.RateCallback;

final class RateUsListener implements RateCallback {
    final BaseActivity activity;

    RateUsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRateUs() {
        PreferenceUtils.markRated(activity);
        Analytics.trackEvent(activity, "Rate", "rateUs", "");
    }

    @Override
    public void onFeedbackSent() {
        PreferenceUtils.markRated(activity);
        Analytics.trackEvent(activity, "Rate", "haveSendFeedback", "");
        FeedbackUtils.sendFeedback(activity, "", null);
    }

    /**
     * Same steps as onFeedbackSent, differing only in the event label.
     */
    @Override
    public void onManualFeedback() {
        PreferenceUtils.markRated(activity);
        Analytics.trackEvent(activity, "Rate", "manualFeedback", "");
        FeedbackUtils.sendFeedback(activity, "", null);
    }

    /**
     * Cancelling leaves the rated flag unset, unlike every other outcome.
     */
    @Override
    public void onCancel() {
        Analytics.trackEvent(activity, "Rate", "cancelDialog", "");
    }
}
