/*
 * An abstract overlay frame that starts hidden, fills with revealColor and calls the subclass's
 * hide() when the overlay itself is tapped. Subclasses run animatorSet (150ms, accelerating) with
 * alphaAnimator on this view's alpha. ShowListener and HideListener toggle this view and
 * contentView and keep isRevealed in step. contentView must be set before either listener fires,
 * because both call into it.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.video.nin.cut.face.R;

/**
 * 带有Reveal动画的基类
 */
public abstract class RevealFrameLayout extends FrameLayout
        implements View.OnClickListener
{
    /**
     * 背景色
     */
    protected int revealColor = Color.WHITE;

    /**
     * Read from attribute index 0, defaulting to 0.7 and clamped to [0, 1].
     */
    protected float backgroundAlpha;

    /**
     * 是否已显示
     */
    protected boolean isRevealed = false;

    /**
     * 动画集合
     */
    protected AnimatorSet animatorSet = new AnimatorSet();
    protected ObjectAnimator alphaAnimator = new ObjectAnimator();

    protected AccelerateInterpolator interpolator = new AccelerateInterpolator();

    protected FloatingActionContentView contentView;

    protected ShowListener showListener = new ShowListener();
    protected HideListener hideListener = new HideListener();

    public RevealFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attributes are read before initView, because initView paints the background with
        // revealColor.
        readAttributes(context, attrs, 0);
        initView();
        initAnimators();
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        initView();
        initAnimators();
    }

    private void initAnimators()
    {
        alphaAnimator.setTarget(this);
        alphaAnimator.setPropertyName("alpha");

        animatorSet.setDuration(150);
        animatorSet.setInterpolator(interpolator);
    }

    private void initView()
    {
        setBackgroundColor(revealColor);
        setVisibility(View.GONE);
        setOnClickListener(this);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ar, defStyle, 0);

        revealColor = a.getColor(1, Color.rgb(255, 255, 255));
        backgroundAlpha = a.getFloat(0, 0.7f);

        if(backgroundAlpha > 1.0f)
        {
            backgroundAlpha = 1.0f;
        }
        else if(backgroundAlpha < 0.0f)
        {
            backgroundAlpha = 0.0f;
        }

        a.recycle();
    }

    @Override
    public void onClick(View v)
    {
        // Only taps on the overlay itself hide it; clicks on children do not reach this listener.
        if(this == v)
        {
            hide();
        }
    }


    public abstract void hide();
    /**
     * Both views are shown as the hide animation starts and hidden, with isRevealed cleared, when
     * it ends.
     */
    public final class HideListener extends AnimatorListenerAdapter
    {
        @Override
        public final void onAnimationStart(Animator animation)
        {
            setVisibility(VISIBLE);
            contentView.setVisibility(VISIBLE);
        }

        @Override
        public final void onAnimationEnd(Animator animation)
        {
            isRevealed = false;
            setVisibility(GONE);
            contentView.setVisibility(GONE);
        }
    }

    public final class ShowListener extends AnimatorListenerAdapter
    {
        @Override
        public final void onAnimationStart(Animator animation)
        {
            setVisibility(VISIBLE);
            contentView.setVisibility(VISIBLE);
        }

        @Override
        public final void onAnimationEnd(Animator animation)
        {
            // isRevealed turns true only once the show animation completes, not while it runs.
            isRevealed = true;
        }
    }
}
