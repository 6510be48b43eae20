/*
 * Applies a consent status change to MobvistaReporter and AnalyticsConsent, passing true only when
 * the new status is EXPLICIT_YES. The settings activity is used as the context.
 */
package com.jalralin.instashot;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.ga.AnalyticsConsent;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import cc.promote.mobvista.MobvistaReporter;

final class GdprConsentListener implements ConsentStatusChangeListener {
	@Override
	public final void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation) {
		SettingActivity activity = settingActivity;
		// Only the new status decides the outcome. For example, a change from EXPLICIT_YES to
		// EXPLICIT_NO logs "Disagree" and sets both consent flags to false, and every status other
		// than EXPLICIT_YES is treated the same way.
		LogUtils.e("GDPR", (new StringBuilder("User change consent: ")).append(newConsentStatus == ConsentStatus.EXPLICIT_YES ? "Agree" : "Disagree").toString());
		MobvistaReporter.setConsent(activity, newConsentStatus == ConsentStatus.EXPLICIT_YES);
		AnalyticsConsent.setGranted(newConsentStatus == ConsentStatus.EXPLICIT_YES);
	}

	GdprConsentListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}

	private final SettingActivity settingActivity;
}
