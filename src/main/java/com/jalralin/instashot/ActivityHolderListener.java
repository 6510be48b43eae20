/*
 * Adapts a BaseActivity into an AdSwitchChecker callback, adding no methods of its own.
 */
package com.jalralin.instashot;

import com.jalralin.ads.AdSwitchChecker;

final class ActivityHolderListener implements AdSwitchChecker.Callback {
	ActivityHolderListener(BaseActivity activity) {
		this.activity = activity;
	}

	final BaseActivity activity;
}
