/*
 * Restarts an ImageView's animation each time it ends, so it loops until the view stops being
 * visible or is given a different animation.
 */
package com.jalralin.instashot;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class AnimationLoopListener implements Animation.AnimationListener {
	AnimationLoopListener(ImageView imageView, Animation animation) {
		this.imageView = imageView;
		this.animation = animation;
	}

	final ImageView imageView;
	final Animation animation;

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The identity check ends the loop if another animation has replaced this one on the view.
		// Reset rewinds it so the next run plays from the start.
		if (this.imageView.getVisibility() == View.VISIBLE && this.imageView.getAnimation() == animation) {
			this.animation.reset();
			this.imageView.startAnimation(this.animation);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
