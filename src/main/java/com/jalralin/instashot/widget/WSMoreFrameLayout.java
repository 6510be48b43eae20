/*
 * A reveal frame whose content is a WSMoreContentView. setupContent adds a second alpha animator
 * on the content, plays it alongside the inherited alphaAnimator in the shared animatorSet, then
 * adds the content centered and gone. hide fades both out together.
 */
package com.jalralin.instashot.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class WSMoreFrameLayout extends RevealFrameLayout {
    private ObjectAnimator alphaAnimator2;

    public WSMoreFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // setupContent uses the inherited animatorSet and alphaAnimator, so it runs after super.
        setupContent(context);
    }

    public WSMoreFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setupContent(context);
    }

    private void setupContent(Context context) {
        this.contentView = new WSMoreContentView(context);
        this.alphaAnimator2 = this.contentView.createAnimator();
        this.alphaAnimator2.setTarget(this.contentView);
        this.alphaAnimator2.setPropertyName("alpha");
        this.animatorSet.playTogether(this.alphaAnimator2, this.alphaAnimator);
        FloatingActionContentView view = this.contentView;
        if (view == null) {
            throw new RuntimeException("contentView can not be null");
        }
        // The content wraps its size in both directions and is centered. It starts gone until
        // revealed.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.setVisibility(View.GONE);
        view.setLayoutParams(params);
        addView(view);
    }

    @Override
    public final void hide() {
        if (!this.isRevealed) {
            return;
        }
        // Cleared before animating, so a repeated call during the fade returns at once.
        isRevealed = false;
        // The background fades from its current backgroundAlpha and the content from fully opaque,
        // both to 0.
        this.alphaAnimator.setFloatValues(new float[]{this.backgroundAlpha, 0.0f});
        this.alphaAnimator2.setFloatValues(new float[]{1.0f, 0.0f});
        // Dropping every earlier listener leaves only hideListener to react when this fade ends.
        this.animatorSet.removeAllListeners();
        this.animatorSet.addListener(this.hideListener);
        this.animatorSet.start();
    }
}
