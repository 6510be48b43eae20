/*
 * Receives every change event of the inner SeekBar of a SeekBarWithTextView and passes it on to
 * that view's own change listener. It also keeps the floating value label current, fading the
 * label in when a drag starts and out when it ends.
 */
package com.jalralin.instashot.filter.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.SeekBar;

final class SeekBarChangeForwarder implements SeekBar.OnSeekBarChangeListener {

    final SeekBarWithTextView view;

    SeekBarChangeForwarder(SeekBarWithTextView view) {
        this.view = view;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        SeekBarWithTextView view = this.view;
        if (null != view.changeListener) {
            view.changeListener.onStopTrackingTouch(seekBar);
        }

        view.updateText();
        // fade the value label out unless it is always shown
        if (!view.showTextAlways) {
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(100);
            // setFillAfter keeps the label at alpha 0 once the 100 ms animation ends, matching the
            // INVISIBLE state set right after.
            animation.setFillAfter(true);
            view.textView.startAnimation(animation);
            view.textView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        SeekBarWithTextView view = this.view;
        if (null != view.changeListener) {
            view.changeListener.onStartTrackingTouch(seekBar);
        }

        // fade the value label in unless it is always shown
        if (!view.showTextAlways) {
            // setValue and setRange leave the label at alpha 0, so the view alpha is reset to 1
            // first, or the fade-in would stay invisible.
            view.textView.setAlpha(1);
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(100);
            animation.setFillBefore(true);
            animation.setFillAfter(true);
            view.textView.startAnimation(animation);
            view.textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes, such as those from setValue, are not forwarded; the outer
        // listener gets the range value from getValue, not the raw progress.
        if (fromUser) {
            view.updateText();
            if (null != view.changeListener) {
                view.changeListener.onProgressChanged(seekBar, view.getValue(), fromUser);
            }
        }
    }
}
