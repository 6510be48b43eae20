package com.jalralin.advertisement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that a native banner ad is loaded into; it stays empty while no ad fills it.
 */
public class BannerAdLayout extends FrameLayout {
    public BannerAdLayout(Context context) {
        super(context);
    }

    public BannerAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
