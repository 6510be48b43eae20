package com.jalralin.instashot.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of a RevealFrameLayout: a set of choices, each tagged with its index. Choosing one
 * closes the layout around it.
 */
public abstract class FloatingActionContentView extends FrameLayout implements View.OnClickListener {
    protected final List<View> clickViews = new ArrayList<>();
    protected int tagIndex;

    public FloatingActionContentView(Context context) {
        super(context);
    }

    public FloatingActionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An animator for the content, for the owner to give a target, property and values. */
    public ObjectAnimator createAnimator() {
        return new ObjectAnimator();
    }

    @Override
    public void onClick(View view) {
        ViewParent parent = getParent();
        if (parent instanceof RevealFrameLayout) {
            ((RevealFrameLayout) parent).hide();
        }
    }
}
