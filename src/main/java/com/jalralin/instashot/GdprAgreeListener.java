/*
 * Runs when the user agrees in the promote dialog. It logs the choice, then turns consent on in
 * both MobvistaReporter and AnalyticsConsent.
 */
package com.jalralin.instashot;

import com.cc.promote.dialog.PromoteDialog;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.ga.AnalyticsConsent;
import cc.promote.mobvista.MobvistaReporter;

final class GdprAgreeListener implements PromoteDialog.OnAgreeListener {
	GdprAgreeListener(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public final void onAgree() {
		LogUtils.e("GDPR", "User Agree");
		MobvistaReporter.setConsent(activity, true);
		AnalyticsConsent.setGranted(true);
	}
}
