/*
 * Animation listener for the result screen's save indicator. Nothing happens at start or on
 * repeat. When the animation ends, it swaps the icon and label to the saved state, restyles the
 * label and tells the activity the save animation is done.
 */
package com.jalralin.instashot;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;

final class SavedAnimationListener implements Animation.AnimationListener {
    final BaseResultActivity activity;
    final ImageView icon;
    final TextView label;

    SavedAnimationListener(BaseResultActivity activity, ImageView icon, TextView label) {
        this.activity = activity;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        icon.setImageResource(com.video.nin.cut.face.R.drawable.icon_saved);
        label.setText(activity.getString(com.video.nin.cut.face.R.string.saved));
        ScreenUtils.applyTextStyle(label, activity);
        // The activity is notified last, after the saved icon and text are already in place.
        activity.onSaveAnimationFinished();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
