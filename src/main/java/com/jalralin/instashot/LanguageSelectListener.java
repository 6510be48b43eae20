/*
 * Language choice handler: it closes the dialog, logs the chosen language name and applies the
 * choice through SettingActivity.changeLanguage. It then recreates the settings screen.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.data.AppConstants;

final class LanguageSelectListener implements DialogInterface.OnClickListener {
	final SettingActivity settingActivity;
	LanguageSelectListener(SettingActivity activity) {
		this.settingActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		LogUtils.e("TesterLog-Setting", "选中的语言：" + AppConstants.LANGUAGES[Math.min(which, AppConstants.LANGUAGES.length)]);
		SettingActivity.changeLanguage(settingActivity, which);
        // A fresh intent for the same class is started after finish, so the screen's views are
        // built again after the language change instead of being kept.
        Intent intent = new Intent(settingActivity, settingActivity.getClass());
        settingActivity.finish();
		settingActivity.startActivity(intent);
	}
}
