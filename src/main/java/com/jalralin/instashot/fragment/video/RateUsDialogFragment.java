/*
 * Shows the rate-us prompt and counts how many times it is shown. The root view's tag records the
 * user's choice: the rate listener sets 1, the feedback listener sets 0, and closing leaves it
 * unset. onDismiss applies the back-off rules unless the tag is 1.
 */
package com.jalralin.instashot.fragment.video;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.fragment.base.BaseFragment;
import com.jalralin.instashot.data.PreferenceUtils;
import com.video.nin.cut.face.R;

public class RateUsDialogFragment extends BaseFragment{

	View rootView;

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_rate_us_layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Kept for the listeners and onDismiss, which write and read its tag.
		rootView = view;
		super.onViewCreated(view, savedInstanceState);
		ImageView input = (ImageView) rootView.findViewById(R.id.ic_close);
		input.setColorFilter(Color.parseColor("#D4D4D4"));
		Button rateUsButton = (Button) rootView.findViewById(R.id.btn_rate_us);
		Button feedbackButton = (Button) rootView.findViewById(R.id.btn_feedback_us);
		// Counted on each view creation, so a recreated view counts again.
		PreferenceUtils.setRateUsShowCount(context, PreferenceUtils.getRateUsShowCount(context) + 1);
		ScreenUtils.applyButtonStyle(rateUsButton, context);
		ScreenUtils.applyButtonStyle(feedbackButton, context);


		input.setOnClickListener(new RateUsCloseListener(this));
		rateUsButton.setOnClickListener(new RateUsRateListener(this));
		feedbackButton.setOnClickListener(new RateUsFeedbackListener(this));
	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Integer tag = (Integer) rootView.getTag();
        // After a first showing with 3 or more triggers, the trigger count is set to -2; on a
        // second showing, rate-us is turned off; any other show count changes nothing.
        if (tag == null || tag == 0) {
            int curNum = PreferenceUtils.getRateUsShowCount(context);
            if (curNum == 1 && PreferenceUtils.getRateUsTriggerCount(context) >= 3) {
            	PreferenceUtils.setRateUsTriggerCount(context, -2);
            } else if (curNum == 2) {
                PreferenceUtils.disableRateUs(context);
            }
        }
    }

    @Override
    public final String getFragmentTag() {
        return "RateUsFragment";
    }

}
