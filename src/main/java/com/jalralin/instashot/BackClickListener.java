/*
 * Click handler for the settings back button: logs the tap, then asks SettingActivity to return to
 * the main screen.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.baseutils.utils.LogUtils;

final class BackClickListener implements View.OnClickListener {
	final SettingActivity settingActivity;
	BackClickListener(SettingActivity activity) {
		this.settingActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		LogUtils.e("TesterLog-Setting", "点击Back按钮");
		this.settingActivity.return2MainActivity();
	}
}
