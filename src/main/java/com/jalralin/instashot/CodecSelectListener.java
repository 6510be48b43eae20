/*
 * Dialog OK handler: saves the codec checked in SettingActivity's radio group as a preference,
 * then closes the dialog.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.video.nin.cut.face.R;

final class CodecSelectListener implements DialogInterface.OnClickListener {
	final SettingActivity settingActivity;
	CodecSelectListener(SettingActivity activity) {
		this.settingActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// With no radio group nothing is saved, but the dialog still closes.
		if (this.settingActivity.codecRadioGroup != null) {
			// The first button stores 0, logged as H264. Any other id, including -1 when nothing
			// is checked, stores 1, logged as MPEG4.
			if (this.settingActivity.codecRadioGroup.getCheckedRadioButtonId() == R.id.btn_codec_1) {
				PreferenceUtils.setVideoCodec(this.settingActivity, 0);
				LogUtils.e("TesterLog-Setting", "选取的Codec：H264");
			} else {
				PreferenceUtils.setVideoCodec(this.settingActivity, 1);
				LogUtils.e("TesterLog-Setting", "选取的Codec：MPEG4");
			}
		}
		dialog.dismiss();
	}
}
