/*
 * On creation, the card sets a CompressCardHideListener as its own click listener, passing itself
 * as the view that listener acts on.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * A card that goes away when it is tapped.
 */
public class CompressCardView extends CardView {

    public CompressCardView(Context context) {
        this(context, null);
    }

    public CompressCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new CompressCardHideListener(this));
    }
}
